/*
 * Loads the next older page: it clears fromFirstPage before loadRecords, so the request uses the
 * last record's time and the response is appended.
 */
package com.wellavan.lightapp.dms.chepu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RecordHistoryListener implements CustomListview.HistoryListener{

	final ChepuRecordActivity activity;
	
	RecordHistoryListener(ChepuRecordActivity p){
		activity=p;
	}	
	
	@Override
	public void onLoadHistory() {
		activity.fromFirstPage=false;
		
		activity.loadRecords();
	}

}
