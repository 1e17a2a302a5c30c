/*
 * Pull-to-refresh listener for the records list. It resets pageIndex to 1 and reloads with the
 * activity's current searchParams, without reading the filter panel again.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DMSRecordsRefreshListener implements CustomListview.OnRefreshListener{
	final DMSRecordsListPDActy activity;
	DMSRecordsRefreshListener(DMSRecordsListPDActy activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(){
		activity.pageIndex = 1;
		activity.loadRecords(activity.searchParams);
	}
}
