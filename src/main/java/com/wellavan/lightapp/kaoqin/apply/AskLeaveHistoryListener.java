/*
 * Forwards the list view's load-more callback to the fragment, which requests older rows with
 * refreshing set to false.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

class AskLeaveHistoryListener implements CustomForDeteleListview.OnLoadMoreListener {
    final AskLeaveListFragment fragment;

    AskLeaveHistoryListener (final AskLeaveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadMore();
    }
}
