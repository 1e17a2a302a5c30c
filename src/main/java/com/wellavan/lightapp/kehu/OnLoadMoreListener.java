/*
 * Advances currentPage by one and reloads when the visit customer list asks for more rows.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OnLoadMoreListener implements CustomListview.HistoryListener{
	final CMCustomerForVisistMultiModeActivity activity;
	
	OnLoadMoreListener(CMCustomerForVisistMultiModeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadHistory() {
		activity.currentPage++;
		activity.reloadData();
	}
}
