/*
 * Hides the soft keyboard of CMSearchingMainActivity as soon as the user starts dragging the list.
 * Flings and the idle state do nothing, since only SCROLL_STATE_TOUCH_SCROLL is checked.
 */
package com.wellavan.lightapp.kehu;

import android.widget.AbsListView;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CMSearchingMainScrollListener extends CustomListview.OnScrollListener {

    final CMSearchingMainActivity activity;

    CMSearchingMainScrollListener(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            activity.hideSoftInput();
        }
    }

}
