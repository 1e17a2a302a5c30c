/*
 * Builds the swipe menu for an apply-list row with exactly one item, so the only menu index is 0.
 * The item is 90 dp wide, converted to pixels through the fragment's activity, and has a
 * red-orange background and a white title of size 17 taken from ImStrings.deleteLabel.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

class DeleteMenuCreator implements SwipeMenuCreator {
    final ApplyLeaveListFragment owner;

    DeleteMenuCreator(ApplyLeaveListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(this.owner.activity);
        item.background = new ColorDrawable(Color
                .rgb(249, 63, 37));
        item.width = StringUtils.dip2px(this.owner.activity, 90.0F);
        item.title = ImStrings.deleteLabel;
        item.titleSize = 17;
        item.titleColor = Color.WHITE;
        menu.addMenuItem(item);
    }
}
