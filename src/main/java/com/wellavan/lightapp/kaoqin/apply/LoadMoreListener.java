/*
 * Forwards the list's load-history callback to the fragment's loadMore, which requests the next
 * older page.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.HistoryListener {
    final ApplyCheckFragment fragment;

    LoadMoreListener(ApplyCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadHistory() {
        fragment.loadMore();
    }
}
