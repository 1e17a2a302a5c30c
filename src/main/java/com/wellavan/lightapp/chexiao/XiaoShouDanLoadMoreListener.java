package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Increments the page counter and reloads when load-more is triggered.
 */
class XiaoShouDanLoadMoreListener implements CustomListview.HistoryListener {
    final XiaoShouDanListActy activity;

    XiaoShouDanLoadMoreListener(XiaoShouDanListActy activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; the response handler lowers it again if the
        // request fails.
        activity.pageNo++;
        activity.reloadData();
    }
}
