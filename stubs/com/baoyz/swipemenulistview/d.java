/* Stand-in for the swipe-menu list library (baoyz SwipeMenuListView, a fork with shortened names):
 * one button of a row's swipe menu. b title, d background, e title colour, f title size (sp),
 * g width (px), h shown; a() shows a change on the button. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class d {
	public String b;
	public Drawable d;
	public int e;
	public int f;
	public int g;
	public boolean h = true;

	final Context context;
	TextView view;

	public d(Context context) {
		this.context = context;
	}

	/** Shows the present fields on the item's button. */
	public void a() {
		TextView v = view;
		if (v == null) {
			return;
		}
		v.setText(b);
		v.setGravity(Gravity.CENTER);
		if (e != 0) {
			v.setTextColor(e);
		}
		if (f > 0) {
			v.setTextSize(f);
		}
		v.setBackgroundDrawable(d);
		v.setVisibility(h ? View.VISIBLE : View.GONE);
		if (v.getLayoutParams() != null) {
			v.getLayoutParams().width = g;
			v.requestLayout();
		}
	}
}
