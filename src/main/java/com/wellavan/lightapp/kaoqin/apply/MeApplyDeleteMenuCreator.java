package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

/**
 * Builds the swipe menu with a single delete entry.
 */
class MeApplyDeleteMenuCreator implements com.baoyz.swipemenulistview.c, com.baoyz.swipemenulistview.SwipeMenuCreator {
	final MeApplyListFragment owner;
	MeApplyDeleteMenuCreator(MeApplyListFragment fragment){
		this.owner = fragment;
	}

	/** The list view asks under this name; the menu is filled the same way. */
	@Override
	public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
		a(menu);
	}

	@Override
	public void a(com.baoyz.swipemenulistview.a menu) {
		// create "delete" item
		com.baoyz.swipemenulistview.d deleteItem = new com.baoyz.swipemenulistview.d(owner.activity);

		// set item background
		deleteItem.d = new ColorDrawable(Color.rgb(0xF9, 0x3F,
				0x25));

		// set item width
		deleteItem.g = StringUtils.dip2px(owner.activity,
				90.0F);

		// 设置"删除"的标题
		deleteItem.b = ImStrings.deleteLabel;

		// 设置文字的居中方式
		deleteItem.f = android.view.Gravity.CENTER;

		// 设置文字的颜色
		deleteItem.e = Color.WHITE;

		// add to menu
		menu.a(deleteItem);
	}
}
