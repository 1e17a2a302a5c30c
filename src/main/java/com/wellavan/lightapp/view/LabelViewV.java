package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签行（竖版）：title above the value; the content may wrap.
 */
public class LabelViewV extends BaseLabelView {

	public LabelViewV(Context context) {
		super(context);
	}

	public LabelViewV(Context context, AttributeSet attrs) {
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

	/** 底线缩进，与标题左侧对齐 */
	public void setBottomShort() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
		lp.leftMargin = LabelRow.dp(getContext(), 12);
		bottomLine.setLayoutParams(lp);
	}
}
