/*
 * On pull-to-refresh, clears the page number and sets filterApplied so the next list response
 * replaces the current rows, then asks the activity to refresh.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 列表下拉刷新监听器
 */
class ListRefreshListener implements CustomListview.OnRefreshListener
{

	final CustomerReturnGoodsListActivity activity;
	ListRefreshListener(CustomerReturnGoodsListActivity activity1) {
		activity = activity1 ;
	}

	@Override
	public void onRefresh()
	{
		activity.queryParams.pageNo = "";
		activity.filterApplied = true;
		activity.refresh(false);
	}
}
