/*
 * Supplies the swipe menu's refresh callback for ApplyListFragment. refresh has an empty body, so
 * menus are left exactly as ApplyListFragmentSwipeMenuCreator built them.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.OnMenuRefreshListener;

class ApplyListFragmentMenuRefreshListener implements OnMenuRefreshListener {
    final ApplyListFragment owner;

    ApplyListFragmentMenuRefreshListener(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void refresh(SwipeMenu menu, int index) {
    }
}
