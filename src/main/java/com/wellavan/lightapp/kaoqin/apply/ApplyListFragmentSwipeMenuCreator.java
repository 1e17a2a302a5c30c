/*
 * Builds the swipe menu for each ApplyListFragment row. It holds a single 90 dp wide button with a
 * solid-colour background, titled with the shared delete label in size-17 white text. Because it
 * is the only item added, index 0 in ApplyListFragmentMenuItemClickListener always refers to this
 * button.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

class ApplyListFragmentSwipeMenuCreator implements SwipeMenuCreator {
    final ApplyListFragment owner;

    ApplyListFragmentSwipeMenuCreator(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(owner.activity);
        item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // dpToPx converts the width so that the button keeps the same physical size at any screen
        // density.
        item1.setWidth(StringUtils.dpToPx(owner.activity, 90.0F));
        item1.setTitle(ImStrings.deleteLabel);
        item1.setTitleSize(17);
        item1.setTitleColor(Color.WHITE);
        menu.addMenuItem(item1);
    }
}
