/*
 * Supplies an OnMenuRefreshListener for the apply-list fragment whose refresh callback receives a
 * swipe menu and a position and returns without touching either.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.OnMenuRefreshListener;

/**
 * Swipe-menu refresh callback that deliberately does nothing.
 */
class DeleteMenuRefresher implements OnMenuRefreshListener {
    final ApplyLeaveListFragment owner;

    DeleteMenuRefresher(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void refresh(SwipeMenu paramSwipeMenu, int paramInt) {
    }
}
