/*
 * Builds the same two-item swipe menu for every row: a gray pin item first and a red delete item
 * second, each 90 dp wide with a centered white title.
 */
package com.wellavan.lightapp.im.chat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

import swipemenulistview.SwipeMenu;
import swipemenulistview.SwipeMenuCreator;
import swipemenulistview.SwipeMenuItem;

class ConversationSwipeMenuCreator implements SwipeMenuCreator {
    final ChatListFragment fragment;

    ConversationSwipeMenuCreator(ChatListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void create(SwipeMenu menu) {
        // Index 0 is the pin item. ConversationMenuRefresher depends on this order and switches
        // the title between place-top and cancel-top.
        SwipeMenuItem item = new SwipeMenuItem(
                fragment.getContext());
        item.background = new ColorDrawable(Color.rgb(0xCD, 0xCD,
                0xCD));
        // set item width
        item.width = StringUtils.dpToPx(fragment.getContext(), 90.0F);
        // set item title
        item.title = ImStrings.placeTopLabel;
        item.titleGravity = Gravity.CENTER;
        // set item title font color
        item.titleColor = Color.WHITE;
        menu.addMenuItem(item);

        // create "delete" item
        item = new SwipeMenuItem(
                fragment.getContext());
        // set item background
        item.background = new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25));
        // set item width
        item.width = StringUtils.dpToPx(fragment.getContext(), 90.0F);
        // set item title
        item.title = ImStrings.deleteLabel;
        item.titleGravity = Gravity.CENTER;
        // set item title font color
        item.titleColor = Color.WHITE;
        // Index 1, which the refresher disables for the tongzhi row.
        menu.addMenuItem(item);
    }
}
