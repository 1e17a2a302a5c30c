package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.g;

/**
 * Swipe-menu refresh callback, required by the list and left without effect.
 */
class ApplyListFragmentMenuRefreshListener implements g {
    final ApplyListFragment owner;

    ApplyListFragmentMenuRefreshListener(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void a(SwipeMenu menu, int index) {
    }
}
