package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标签页标题：selected tabs show orange text with a line under it.
 */
public class TabView extends TextView {

	private static final int SELECTED_COLOR = 0xFFFF9008;
	private static final int NORMAL_COLOR = 0xFF666666;
	private boolean tabSelected;

	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTabSelected(false);
	}

	public void setTabSelected(boolean selected) {
		tabSelected = selected;
		setSelected(selected);
		setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
		setBackgroundColor(Color.WHITE);
		setPaintFlags(selected ? getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
				: getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
	}

	public boolean isTabSelected() {
		return tabSelected;
	}
}
