/*
 * When the list asks for more, advances pageNumber and requests that page. If isLoading is set, it
 * only ends the load-more spinner.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SmartSortLoadMoreListener implements CustomListview.HistoryListener
{
	final CMCustomerSmartSortActy activity;
	SmartSortLoadMoreListener(CMCustomerSmartSortActy acty)
	{
		this.activity = acty;
	}
	@Override
	public void onLoadMore() {
		if (!activity.isLoading) {
			activity.pageNumber = (1 + activity.pageNumber);
			activity.requestData();
		} else {
			activity.listView.onLoadMoreComplete();
		}
	}
}
