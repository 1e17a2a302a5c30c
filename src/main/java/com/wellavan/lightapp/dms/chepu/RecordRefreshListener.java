/*
 * Reloads from the first page: it sets fromFirstPage before loadRecords, so the request uses the
 * first record's time and the response is merged at the top.
 */
package com.wellavan.lightapp.dms.chepu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RecordRefreshListener implements CustomListview.OnRefreshListener{
	
	final ChepuRecordActivity activity;
	
	RecordRefreshListener(ChepuRecordActivity p){
		activity=p;
	}

	@Override
	public void onRefresh() {
		activity.fromFirstPage=true;
		
		activity.loadRecords();
	}

}
