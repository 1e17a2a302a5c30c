/*
 * When the list reaches its end, loads older reports by requesting page "2" from the last item's
 * publish time, using the fragment's channel type.
 */
package com.wellavan.lightapp.dailyreport.view;

class LoadMoreListener implements CustomListview.HistoryListener {

    final DailyNewsFragment fragment;

    LoadMoreListener(DailyNewsFragment newOwner) {
        this.fragment = newOwner;
    }

    @Override
    public void onLoadMore() {
        fragment.requestReports(fragment.lastItemId, "2", fragment.channelType);
    }
}
