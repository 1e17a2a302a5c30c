/*
 * Builds each row's swipe menu with exactly one item, delete, which SwipeDeleteListener handles as
 * index 0. The button is opaque red, 90 dp wide after conversion to pixels, and labelled with
 * ImStrings.deleteLabel at title size 17.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

class KaoqinMeSwipeMenuCreator implements SwipeMenuCreator {
    final KaoqinMeFragment fragment;

    KaoqinMeSwipeMenuCreator(KaoqinMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.activity);
        deleteItem.background = new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25));
        deleteItem.width = StringUtils.dip2px(fragment.activity, 90.0f);
        deleteItem.title = ImStrings.deleteLabel;
        deleteItem.titleSize = 17;
        // As an ARGB int, -1 is 0xFFFFFFFF, opaque white text.
        deleteItem.titleColor = -1;
        menu.addMenuItem(deleteItem);
    }
};
