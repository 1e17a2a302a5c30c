package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Forwards load-more to CopyToListFragment.loadMore() for older rows.
 */
class CopyToHistoryListener implements CustomListview.HistoryListener {
    final CopyToListFragment fragment;

    CopyToHistoryListener (final CopyToListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadMore();
    }
}
