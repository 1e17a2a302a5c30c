package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签行（横版）：the title as wide as its text.
 */
public class LabelViewHLabelWarpconten extends BaseLabelView {

	public LabelViewHLabelWarpconten(Context context) {
		super(context);
	}

	public LabelViewHLabelWarpconten(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View createView() {
		return LabelRow.build(getContext(), false, true);
	}

	/**
	 * Lets the content text wrap across several lines instead of one.
	 */
	public void setTvContentNotSingleLine() {
		contentView.setSingleLine(false);
	}
}
