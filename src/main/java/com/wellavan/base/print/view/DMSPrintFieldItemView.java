/*
 * Row view for one field in a print layout list. It inflates its own layout, exposes a drag handle
 * for the parent to use, and reports taps on its content area to an OnRemoveListener. initView
 * runs in both constructors and must finish before any setter, since the setters use the views it
 * finds.
 */
package com.wellavan.base.print.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

public class DMSPrintFieldItemView extends CMCustomView implements View.OnClickListener{

    private View contentView;
    private View dragHandle;
    private TextView labelView;
    private View bottomLine;
    private Context context;
    private String key = "";
    private OnRemoveListener removeListener;

    public DMSPrintFieldItemView(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    public DMSPrintFieldItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout root's XML params are not applied; explicit
        // full-width, wrap-height params are passed to addView instead.
        View v = LayoutInflater.from(context).inflate(R.layout.dms_print_field_item, null);
        labelView = (TextView)v.findViewById(R.id.print_item_name);
        contentView = v.findViewById(R.id.print_field_ll);
        dragHandle = v.findViewById(R.id.print_field_drag_ll);
        bottomLine = v.findViewById(R.id.print_item_bottom);

        // Only the content area is clickable; onClick routes its id to the remove listener.
        contentView.setOnClickListener(this);
        addView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    public View getDragHandle()
    {
        return dragHandle;
    }

    public void setContentVisible(boolean visable){
        contentView.setVisibility(visable ? VISIBLE : GONE);
    }

    /** 可移除的字段显示移除按钮 */
    public void setRemovable(boolean removable){
        // Removability is shown only by content area visibility: a hidden area cannot be tapped,
        // so no remove event comes from it.
        setContentVisible(removable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.print_field_ll:
                // With no listener set, taps are ignored.
                if (removeListener!=null)
                {
                    removeListener.onRemove(this);
                }
                break;
        }
    }


    @Override
    public void setBottomLineStatus(boolean status){
        if (status){
            bottomLine.setVisibility(VISIBLE);
        }else{
            bottomLine.setVisibility(GONE);
        }
    }

    public void setKey(String key){
        this.key = key;
    }

    public void setLabel(String label) {
        // Null or empty labels leave the current text unchanged.
        if (!TextUtils.isEmpty(label))
            labelView.setText(label);
    }
    public void setRemoveListener(OnRemoveListener listener)
    {
        this.removeListener=listener;
    }

    public interface OnRemoveListener
    {
        public void onRemove(DMSPrintFieldItemView removeItem);
    }
}
