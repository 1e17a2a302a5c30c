/* Stand-in for the swipe-menu list library: one button of a swipe menu, with setters. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem extends d {
	public SwipeMenuItem(Context context) {
		super(context);
	}

	public void setTitle(String title) {
		b = title;
	}

	public void setBackground(Drawable background) {
		d = background;
	}

	public void setTitleColor(int color) {
		e = color;
	}

	public void setTitleSize(int size) {
		f = size;
	}

	public void setWidth(int width) {
		g = width;
	}
}
