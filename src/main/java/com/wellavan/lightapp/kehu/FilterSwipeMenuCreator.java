/*
 * Builds the two-item swipe menu shown on each filter row: a red remove item at index 0 and a
 * green add item at index 1.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

class FilterSwipeMenuCreator implements SwipeMenuCreator {
	final CMFilterEditActivity activity;

	FilterSwipeMenuCreator(CMFilterEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * The order items are added matters. The menu click listener treats index 0 as remove and
	 * index 1 as add, and the refresh listener sets visibility by the same indices.
	 */
	@Override
	public void create(SwipeMenu menu) {

		// create "remove" item
		SwipeMenuItem removeItem = new SwipeMenuItem(activity);
		// set item background
		removeItem.background = new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25));
		// set item width
		removeItem.width = StringUtils.dip2px(activity.getApplicationContext(), 64);
		// The width comes from StringUtils.dip2px with 64 in the application context. The title
		// text comes from ImStrings, drawn at size 16 in white.
		removeItem.title = ImStrings.removeLabel;
		removeItem.titleSize = 16;
		removeItem.titleColor = Color.WHITE;
		// add to menu
		menu.addMenuItem(removeItem);

		// create "add" item
		SwipeMenuItem addItem = new SwipeMenuItem(activity);
		// set item background
		addItem.background = new ColorDrawable(Color.parseColor("#69D27F"));
		// set item width
		addItem.width = StringUtils.dip2px(activity.getApplicationContext(), 64);
		addItem.title = ImStrings.addContactLabel;
		addItem.titleSize = 16;
		addItem.titleColor = Color.WHITE;
		// add to menu
		menu.addMenuItem(addItem);
	}
}
