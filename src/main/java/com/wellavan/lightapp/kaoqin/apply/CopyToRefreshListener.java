package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Forwards pull-to-refresh to CopyToListFragment.refresh().
 */
class CopyToRefreshListener implements CustomListview.OnRefreshListener {
    final CopyToListFragment fragment;

    CopyToRefreshListener (final CopyToListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refresh();
    }
}
