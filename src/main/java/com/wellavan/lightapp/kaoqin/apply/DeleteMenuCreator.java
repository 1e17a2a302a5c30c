package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

/**
 * Builds the single swipe-menu item used for deletion.
 */
class DeleteMenuCreator implements SwipeMenuCreator {
    final ApplyLeaveListFragment owner;

    DeleteMenuCreator(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void create(SwipeMenu paramSwipeMenu) {
        SwipeMenuItem localSwipeMenuItem = new SwipeMenuItem(this.owner.activity);
        localSwipeMenuItem.background = new ColorDrawable(Color
                .rgb(249, 63, 37));
        // The width is given as 90dp and converted to pixels, so it scales with screen density.
        localSwipeMenuItem.width = StringUtils.dip2px(this.owner.activity, 90.0F);
        localSwipeMenuItem.title = ImStrings.deleteLabel;
        // 17 is CENTER gravity.
        localSwipeMenuItem.titleSize = 17;
        localSwipeMenuItem.titleColor = Color.WHITE;
        paramSwipeMenu.addMenuItem(localSwipeMenuItem);
    }
}
