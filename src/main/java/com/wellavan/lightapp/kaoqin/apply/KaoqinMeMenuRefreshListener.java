/*
 * Takes the swipe-menu refresh callback for KaoqinMeFragment; refresh takes no action for any menu
 * or index.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;

class KaoqinMeMenuRefreshListener implements com.baoyz.swipemenulistview.OnMenuRefreshListener {
    final KaoqinMeFragment fragment;

    KaoqinMeMenuRefreshListener(KaoqinMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh(SwipeMenu menu, int index) {
    }
};
