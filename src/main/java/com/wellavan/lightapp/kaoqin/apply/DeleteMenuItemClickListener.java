package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.OnMenuRefreshListener;

/**
 * Swipe-menu item callback that deliberately does nothing.
 */
class DeleteMenuItemClickListener implements OnMenuRefreshListener {
    final ApplyLeaveListFragment owner;

    DeleteMenuItemClickListener(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void refresh(SwipeMenu paramSwipeMenu, int paramInt) {
    }
}
