/* Stand-in for the swipe-menu list library (shortened names): the buttons of one row's swipe menu;
 * a(item) adds one, a(index) gives one. */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
	final Context context;
	final List<d> items = new ArrayList<d>();

	public a(Context context) {
		this.context = context;
	}

	public void a(d item) {
		items.add(item);
	}

	public d a(int index) {
		return items.get(index);
	}

	public Context getContext() {
		return context;
	}

	public List<d> getMenuItems() {
		return items;
	}
}
