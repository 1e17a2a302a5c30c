/* Stand-in for the swipe-menu list library: a row's swipe menu. */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenu extends a {
	public SwipeMenu(Context context) {
		super(context);
	}

	public void addMenuItem(SwipeMenuItem item) {
		a(item);
	}
}
