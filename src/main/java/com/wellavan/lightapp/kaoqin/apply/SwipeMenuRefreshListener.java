/*
 * Receives swipe menu refresh calls for the own-applications list and does nothing with them.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;

class SwipeMenuRefreshListener implements com.baoyz.swipemenulistview.OnMenuRefreshListener {
    final AskLeaveListFragment fragment;

    SwipeMenuRefreshListener (final AskLeaveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh(final SwipeMenu menu, final int index) {
    }
}
