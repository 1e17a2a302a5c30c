/*
 * Forwards the list's pull-to-refresh callback to the fragment's refresh, which clears items and
 * reloads the first page.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RefreshListener implements CustomListview.OnRefreshListener {
    final ApplyCheckFragment fragment;

    RefreshListener(ApplyCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
