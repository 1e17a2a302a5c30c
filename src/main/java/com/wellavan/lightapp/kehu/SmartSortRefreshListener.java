/*
 * On pull-to-refresh, reloads from page 1 unless isLoading is set, in which case it only ends the
 * refresh spinner.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SmartSortRefreshListener implements CustomListview.OnRefreshListener
{
	final CMCustomerSmartSortActy activity;
	SmartSortRefreshListener(CMCustomerSmartSortActy acty)
	{
		this.activity = acty;
	}
	@Override
	public void onRefresh() {
		if (!activity.isLoading) {
			activity.pageNumber = 1;
			activity.requestData();
		} else {
			activity.listView.onRefreshComplete("");
		}
	}
}
