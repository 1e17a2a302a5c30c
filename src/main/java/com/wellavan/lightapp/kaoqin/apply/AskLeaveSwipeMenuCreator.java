/*
 * Builds the swipe menu for each row of the own-applications list with a single delete button. As
 * the only item, the button reaches SwipeMenuItemClickListener as index 0.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

//侧拉删除配置
class AskLeaveSwipeMenuCreator implements SwipeMenuCreator {
    final AskLeaveListFragment fragment;

    AskLeaveSwipeMenuCreator (final AskLeaveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(final SwipeMenu menu) {
        final SwipeMenuItem deleteItem = new SwipeMenuItem(this.fragment.host);
        // Red background given as RGB components.
        deleteItem.background = new ColorDrawable(Color.rgb(249, 63, 37));
        // Width is 90 passed through dip2px with the host as context.
        deleteItem.width = StringUtils.dip2px(this.fragment.host, 90.0f);
        deleteItem.title = ImStrings.deleteLabel;
        deleteItem.titleSize = 17;
        deleteItem.titleColor = Color.WHITE;
        menu.addMenuItem(deleteItem);
    }
}
