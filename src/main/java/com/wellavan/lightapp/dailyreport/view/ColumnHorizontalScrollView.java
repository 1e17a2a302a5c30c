package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The scrolling row of channel tabs. setParam hands it the tab row, the screen width, the button
 * that opens the channel editor and the row's frame; the home view scrolls it with smoothScrollTo
 * so the chosen tab sits in the middle.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;
	private int screenWidth;
	private View content;
	private View openButton;
	private View columnLayout;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(Activity activity, int screenWidth, View content, View openButton, View columnLayout) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.content = content;
		this.openButton = openButton;
		this.columnLayout = columnLayout;
	}
}
