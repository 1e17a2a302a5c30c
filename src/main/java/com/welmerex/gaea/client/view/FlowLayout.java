package com.welmerex.gaea.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout of compons under the name some layouts use.
 */
public class FlowLayout extends com.wellavan.compons.view.FlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
