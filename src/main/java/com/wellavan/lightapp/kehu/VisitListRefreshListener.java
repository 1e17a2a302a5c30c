/*
 * Pull-to-refresh on the visit customer list resets currentPage to 1 and reloads, so the list
 * restarts from the first page.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class VisitListRefreshListener implements CustomListview.OnRefreshListener{
	final CMCustomerForVisistMultiModeActivity activity;
	
	VisitListRefreshListener(CMCustomerForVisistMultiModeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.currentPage = 1;
		activity.reloadData();
	}
}
