/*
 * Passes the list view's load-more event straight to the list activity's loadMore.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 列表加载更多事件监听器
 */
class ListLoadMoreListener implements CustomListview.HistoryListener
{

	final CustomerReturnGoodsListActivity activity;
	ListLoadMoreListener(CustomerReturnGoodsListActivity activity1) {
		activity = activity1 ;
	}

	@Override
	public void onLoadMore()
	{
		activity.loadMore();
	}
}
