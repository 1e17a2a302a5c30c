/*
 * Requests the next search page; pageNum is advanced before searchPage, so while page 1 is shown
 * the request is for page 2.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 在线搜索：加载其他页
 */
class SearchingLoadMoreListener implements CustomListview.HistoryListener {
	final KsfSuperCmSearchingActivity activity;
	
	SearchingLoadMoreListener(KsfSuperCmSearchingActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onLoadMore() {//加载其他页
        activity.pageNum++;
        
        activity.searchPage(activity.pageNum);//请求数据
    }
}
