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
        deleteItem.d = new ColorDrawable(Color.rgb(249, 63, 37));
        // The button is 90dp wide, converted to pixels for this screen.
        deleteItem.g = StringUtils.dip2px(this.fragment.host, 90.0f);
        deleteItem.b = ImStrings.deleteLabel;
        // 17 is Gravity.CENTER.
        deleteItem.f = 17;
        deleteItem.e = Color.WHITE;
        menu.addMenuItem(deleteItem);
    }
}
