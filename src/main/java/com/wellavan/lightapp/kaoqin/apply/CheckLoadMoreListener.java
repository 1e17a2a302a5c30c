package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Fetches the next older page when the list reaches its end.
 */
class CheckLoadMoreListener implements CustomListview.HistoryListener {
    final KaoqinCheckFragment fragment;

    CheckLoadMoreListener(KaoqinCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadMore();
    }
}
