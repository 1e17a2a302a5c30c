/*
 * Abstract icon-plus-label button. init inflates wq_newkaoqin_op_img_tv_view, centres it, and
 * gives the icon, the label and this view separate click handlers built on this instance, while
 * subclasses supply onAction. setOnClick switches clickability on all four views together.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public abstract class CustomKaoqinOperationImgTV extends LinearLayout {

    public void setOnClick(boolean b) {
        root.setClickable(b);
        icon.setClickable(b);
        text.setClickable(b);
        this.setClickable(b);
    }

    private View root;
    private ImageView icon;
    private TextView text;

    public CustomKaoqinOperationImgTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        activity = (Activity) context;
        init();
    }

    public CustomKaoqinOperationImgTV(Context context) {
        super(context);
        this.context = context;
        activity = (Activity) context;
        init();
    }

    /**
     * 设置tv 文字
     */
    public void setTv(String tvText) {
        text.setText(tvText);
    }

    public void setIvImage(int id) {
        // id must name a drawable resource, otherwise getDrawable throws
        // Resources.NotFoundException.
        icon.setImageDrawable(context.getResources().getDrawable(id));
    }

    public void init() {
        root = View.inflate(context, R.layout.wq_newkaoqin_op_img_tv_view, null);
        addView(root);
        ((LinearLayout) root).setGravity(Gravity.CENTER);
        icon = (ImageView) root.findViewById(R.id.wnoit_iv_btn);
        text = (TextView) root.findViewById(R.id.wnoit_tv_btn);
        icon.setOnClickListener(new ImgOperationIconClickHandler(this));
        text.setOnClickListener(new ImgOperationTextClickHandler(this));
        this.setOnClickListener(new ImgOperationViewClickHandler(this));
    }

    private Context context;
    private Activity activity;

    public abstract void onAction();
}
