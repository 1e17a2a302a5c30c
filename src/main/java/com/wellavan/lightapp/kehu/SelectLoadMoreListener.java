/*
 * Requests the next page with pageNum advanced first and refreshing cleared, so
 * SelectResultHandler appends that page to customers instead of clearing them.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 在线搜索：加载下一页
 *
 */
class SelectLoadMoreListener implements CustomListview.HistoryListener {
	final KsfSuperCmSelectActivity activity;
	SelectLoadMoreListener(KsfSuperCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onLoadMore() {
        activity.pageNum++;

        activity.refreshing = false;
        activity.loadPage(activity.pageNum);//请求数据
    }
}
