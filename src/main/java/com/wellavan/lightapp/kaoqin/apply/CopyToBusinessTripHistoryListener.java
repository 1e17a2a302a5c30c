package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Forwards load-more to CopyToBusinessTripListFragment.loadMore() for older rows.
 */
class CopyToBusinessTripHistoryListener implements CustomListview.HistoryListener {
    final CopyToBusinessTripListFragment fragment;

    CopyToBusinessTripHistoryListener (final CopyToBusinessTripListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadMore();
    }
}
