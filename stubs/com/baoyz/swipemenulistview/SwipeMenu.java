/* Stand-in for the swipe-menu list library: the buttons of one row's swipe menu; addMenuItem(item)
 * adds one, getMenuItem(index) gives one. */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final Context context;
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public SwipeMenuItem getMenuItem(int index) {
		return items.get(index);
	}

	public Context getContext() {
		return context;
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
