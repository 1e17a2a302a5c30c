package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签行（横版）：title left of the value.
 */
public class LabelViewH extends BaseLabelView {

	public LabelViewH(Context context) {
		super(context);
	}

	public LabelViewH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View createView() {
		return LabelRow.build(getContext(), false, false);
	}

	/**
	 * Lets the content text wrap across several lines instead of one.
	 */
	public void setTvContentNotSingleLine() {
		contentView.setSingleLine(false);
	}
}
