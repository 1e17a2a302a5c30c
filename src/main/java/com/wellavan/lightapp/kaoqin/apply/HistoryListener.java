/*
 * Routes the list's load-more request to ApplyListFragment.loadMore, which asks for records older
 * than the last loaded item.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

class HistoryListener implements CustomForDeteleListview.OnLoadMoreListener {
    final ApplyListFragment owner;

    HistoryListener(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLoadMore() {
        owner.loadMore();
    }
}
