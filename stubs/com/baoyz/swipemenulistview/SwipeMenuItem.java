/* Stand-in for the swipe-menu list library (baoyz SwipeMenuListView, a fork): one button of a row's
 * swipe menu. titleSize is in sp, width in px; refresh() shows a change on the button. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class SwipeMenuItem {
	public String title;
	public Drawable background;
	public int titleColor;
	public int titleSize;
	public int width;
	public boolean visible = true;

	final Context context;
	TextView view;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public void setTitleSize(int size) {
		titleSize = size;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/** Shows the present fields on the item's button. */
	public void refresh() {
		TextView v = view;
		if (v == null) {
			return;
		}
		v.setText(title);
		v.setGravity(Gravity.CENTER);
		if (titleColor != 0) {
			v.setTextColor(titleColor);
		}
		if (titleSize > 0) {
			v.setTextSize(titleSize);
		}
		v.setBackgroundDrawable(background);
		v.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (v.getLayoutParams() != null) {
			v.getLayoutParams().width = width;
			v.requestLayout();
		}
	}
}
