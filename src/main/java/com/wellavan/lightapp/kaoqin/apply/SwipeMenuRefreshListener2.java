package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.OnMenuRefreshListener;

/**
 * Swipe-menu refresh callback, required by the list and left without effect.
 */
class SwipeMenuRefreshListener2 implements OnMenuRefreshListener {
    final ApplyListFragment owner;

    SwipeMenuRefreshListener2(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void refresh(SwipeMenu menu, int index) {
    }
}
