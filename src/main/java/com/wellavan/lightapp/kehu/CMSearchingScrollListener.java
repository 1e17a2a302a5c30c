/*
 * Hides the soft keyboard of CMSearchingActivity when the user starts dragging the list. Flings
 * and the idle state leave it open.
 */
package com.wellavan.lightapp.kehu;

import android.widget.AbsListView;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CMSearchingScrollListener extends CustomListview.OnScrollListener {

    final CMSearchingActivity activity;

    CMSearchingScrollListener(CMSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            activity.hideSoftInput();
        }
    }

}
