/*
 * Row view for one field in a print layout list, with a drag handle, a removable content area and
 * a modify button. Taps on the content area go to an OnRemoveListener and taps on the modify
 * button go to an OnModifyListener. The handle, content area and button can each be hidden with
 * GONE. initView, called by both constructors, must run before any setter because the setters use
 * the views it finds.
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

public class PrintFieldItemView extends CMCustomView implements View.OnClickListener{

	private View contentView;
    private View dragHandle;
    private TextView modifyButton;
    private TextView labelView;
    private View bottomLine;


    private Context context;
    private String key = "";

    private OnRemoveListener removeListener;
    private OnModifyListener modifyListener;

    public PrintFieldItemView(Context context) {
		super(context, null);
		this.context = context;
		initView();
	}


    public View getDragHandle()
    {
        return dragHandle;
    }

    public void setContentVisible(boolean visable){
        contentView.setVisibility(visable ? VISIBLE : GONE);
    }

    public void setDragHandleVisible(boolean visable){
        dragHandle.setVisibility(visable ? VISIBLE : GONE);
    }
    public void setModifyVisible(boolean visable){
        modifyButton.setVisibility(visable ? VISIBLE : GONE);
    }
	public PrintFieldItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
        // Inflated without a parent, so the layout root's params are dropped and explicit
        // full-width, wrap-height params are passed to addView.
        View v = LayoutInflater.from(context).inflate(R.layout.print_field_item, null);
		labelView = (TextView)v.findViewById(R.id.print_item_name);
		modifyButton = (TextView)v.findViewById(R.id.print_item_modify);
        contentView = v.findViewById(R.id.print_field_ll);
        dragHandle = v.findViewById(R.id.print_field_drag_ll);
        bottomLine = v.findViewById(R.id.print_item_bottom);

        // Both the content area and the modify button send clicks to onClick, which tells them
        // apart by view id.
        contentView.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
		addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.print_field_ll:
                // A listener that is not set makes the tap a no-op; the same holds for the modify
                // case below.
                if (removeListener!=null)
                {
                    removeListener.onRemove(this);
                }
                break;
            case R.id.print_item_modify:
                if(modifyListener!=null){
                    modifyListener.onModify(this);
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

	@Override
	public void setLabel(CharSequence label) {
		// Null or empty labels keep the current text; this overrides an inherited setter taking a
		// CharSequence.
		if (!TextUtils.isEmpty(label))
        labelView.setText(label);
	}

    /**
     * 设置修改按钮响应回调
     * @param listener
     */
    public void setModifyListener(OnModifyListener listener){
        this.modifyListener = listener;
    }

    public void setRemoveListener(OnRemoveListener listener)
    {
        this.removeListener=listener;
    }

    public interface OnRemoveListener
    {
        public void onRemove(PrintFieldItemView removeItem);
    }

    public interface OnModifyListener{
        public void onModify(PrintFieldItemView modifyItem);
    }
}
