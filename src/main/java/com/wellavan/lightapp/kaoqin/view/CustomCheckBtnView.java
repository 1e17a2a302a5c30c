/*
 * Button-like row that inflates wq_newkaoqin_apply_check_btn into this RelativeLayout and shows a
 * name, an optional icon and an optional divider line. It is configured through setBtnInit after
 * construction.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class CustomCheckBtnView extends RelativeLayout {
    private Context context;
    private View rootView;

    private LinearLayout checkLayout;
    private ImageView checkIcon;
    private TextView checkName;
    private View checkLine;

    public CustomCheckBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CustomCheckBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomCheckBtnView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        // The inflated root is added before the lookups, so findViewById on this view searches the
        // inflated layout's children.
        rootView = View.inflate(context, R.layout.wq_newkaoqin_apply_check_btn, null);
        addView(rootView);
        checkLayout = (LinearLayout) rootView.findViewById(R.id.wna_ll_check);
        checkIcon = (ImageView) findViewById(R.id.wna_iv_check_iv);
        checkName = (TextView) findViewById(R.id.wna_tv_check_name);
        checkLine = findViewById(R.id.wna_view_check_line);
    }

    public void setBtnInit(String name, int image_id, boolean is_show_line) {
        checkName.setText(name);
        // A resource id of zero or less hides the icon; once hidden, it is not shown again by a
        // later call with a valid id.
        if (image_id > 0) {
            checkIcon.setImageResource(image_id);
        } else {
            checkIcon.setVisibility(View.GONE);
        }

        if (is_show_line) {
            checkLine.setVisibility(View.VISIBLE);
        } else {
            checkLine.setVisibility(View.GONE);
        }
    }
}
