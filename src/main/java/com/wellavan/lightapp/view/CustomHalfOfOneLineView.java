/*
 * A LinearLayout that, from either constructor, inflates the half-of-one-dp line layout and adds
 * it as a child filling both width and height, so the line can be placed from code or XML.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.wellavan.client.R;

public class CustomHalfOfOneLineView extends LinearLayout {
	private Context context;

	public CustomHalfOfOneLineView(Context context) {
		super(context);
		this.context = context;
		addLine();
	}

	public CustomHalfOfOneLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addLine();
	}

	/**
	 * Each call adds one more line child; each constructor calls it once.
	 */
	public void addLine() {
		View half_one_line = View.inflate(context,
				R.layout.view_fill_line_half_of_one_dp, null);
		addView(half_one_line, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}
}
