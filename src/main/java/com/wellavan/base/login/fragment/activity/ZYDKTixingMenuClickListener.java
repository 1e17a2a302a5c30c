/*
 * Swipe-menu refresh callback bound to the reminder settings activity; it receives the menu and
 * item index for each refresh.
 */
package com.wellavan.base.login.fragment.activity;

class ZYDKTixingMenuClickListener implements com.baoyz.swipemenulistview.OnMenuRefreshListener {

    final ZYDKTixingSettingActivity activity;

    ZYDKTixingMenuClickListener(ZYDKTixingSettingActivity zydkTixingSettingActivity) {
        this.activity = zydkTixingSettingActivity;
    }

    @Override
    public void refresh(com.baoyz.swipemenulistview.SwipeMenu menu,
                  int index) {

    }
}
