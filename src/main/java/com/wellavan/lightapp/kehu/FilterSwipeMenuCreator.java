package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.a;
import com.baoyz.swipemenulistview.c;
import com.baoyz.swipemenulistview.d;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

/**
 * Builds two swipe buttons per row: index 0 removes a field, index 1 adds it; the swipe item
 * listener relies on this order.
 */
class FilterSwipeMenuCreator implements c {
	final CMFilterEditActivity activity;

	FilterSwipeMenuCreator(CMFilterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a menu) {

		// create "remove" item
		d removeItem = new d(activity);
		// set item background
		removeItem.d = new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25));
		// set item width
		removeItem.g = StringUtils.dip2px(activity.getApplicationContext(), 64);
		// Both buttons are 64 dp wide with 16 size white text.
		removeItem.b = ImStrings.removeLabel;
		removeItem.f = 16;
		removeItem.e = Color.WHITE;
		// add to menu
		menu.a(removeItem);

		// create "add" item
		d addItem = new d(activity);
		// set item background
		addItem.d = new ColorDrawable(Color.parseColor("#69D27F"));
		// set item width
		addItem.g = StringUtils.dip2px(activity.getApplicationContext(), 64);
		addItem.b = ImStrings.addContactLabel;
		addItem.f = 16;
		addItem.e = Color.WHITE;
		// add to menu
		menu.a(addItem);
	}
}
