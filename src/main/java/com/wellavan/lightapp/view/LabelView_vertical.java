package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;

/**
 * 标签行（竖版）：title above the value.
 */
public class LabelView_vertical extends BaseLabelView {

	private Object item;

	public LabelView_vertical(Context context) {
		super(context);
	}

	public LabelView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View createView() {
		return LabelRow.build(getContext(), true, false);
	}

	/**
	 * Lets the content text wrap across several lines instead of one.
	 */
	public void setTvContentNotSingleLine() {
		contentView.setSingleLine(false);
	}

	/** 右侧箭头（默认隐藏） */
	public ImageView getArrow() {
		return (ImageView) rootView.findViewById(R.id.ivArrow);
	}

	/** 这一行显示的数据项 */
	public void setItem(Object item) {
		this.item = item;
	}

	@SuppressWarnings("unchecked")
	public <T> T getItem() {
		return (T) item;
	}
}
