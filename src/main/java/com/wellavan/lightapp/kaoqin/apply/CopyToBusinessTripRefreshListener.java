package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Forwards pull-to-refresh to CopyToBusinessTripListFragment.refresh().
 */
class CopyToBusinessTripRefreshListener implements CustomListview.OnRefreshListener {
    final CopyToBusinessTripListFragment fragment;

    CopyToBusinessTripRefreshListener (final CopyToBusinessTripListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refresh();
    }
}
