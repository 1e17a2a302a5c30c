/*
 * Ends the list's refresh state as soon as more history is requested, loading nothing, so no extra
 * history is fetched through this listener.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CyclePlanLoadListener implements CustomListview.HistoryListener {
    final CyclePlanActivity activity;


    CyclePlanLoadListener(CyclePlanActivity cycleplanactivity) {
        activity = cycleplanactivity;
    }

    @Override
    public void onLoadHistory() {
        activity.listView.onRefreshComplete();
    }
}
