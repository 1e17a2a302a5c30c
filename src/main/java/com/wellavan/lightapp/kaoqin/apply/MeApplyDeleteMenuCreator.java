/*
 * Builds the single swipe menu item of the own-applications list. The delete item has a colored
 * background, a width derived from 90 with the fragment's activity, the shared delete label and
 * white text. The swipe list calls create to fill each row's menu.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

class MeApplyDeleteMenuCreator implements com.baoyz.swipemenulistview.SwipeMenuCreator {
	final MeApplyListFragment owner;
	MeApplyDeleteMenuCreator(MeApplyListFragment fragment){
		this.owner = fragment;
	}

	@Override
	public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
		// create "delete" item
		com.baoyz.swipemenulistview.SwipeMenuItem deleteItem = new com.baoyz.swipemenulistview.SwipeMenuItem(owner.activity);

		// set item background
		deleteItem.background = new ColorDrawable(Color.rgb(0xF9, 0x3F,
				0x25));

		// set item width
		deleteItem.width = StringUtils.dip2px(owner.activity,
				90.0F);

		// 设置"删除"的标题
		deleteItem.title = ImStrings.deleteLabel;

		// 设置文字的居中方式
		deleteItem.titleSize = android.view.Gravity.CENTER;

		// 设置文字的颜色
		deleteItem.titleColor = Color.WHITE;

		// add to menu
		menu.addMenuItem(deleteItem);
	}
}
