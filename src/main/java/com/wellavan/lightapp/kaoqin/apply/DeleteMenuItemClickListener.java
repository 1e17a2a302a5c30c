package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.g;

/**
 * Swipe-menu item callback that deliberately does nothing.
 */
class DeleteMenuItemClickListener implements g {
    final ApplyLeaveListFragment owner;

    DeleteMenuItemClickListener(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void a(SwipeMenu paramSwipeMenu, int paramInt) {
    }
}
