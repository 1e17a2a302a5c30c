/*
 * Reload listener for the no-network view. It repeats the current search at the existing
 * pageIndex, unlike refresh, which resets it to 1.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.view.View;

class DMSRecordsSearchClickListener implements View.OnClickListener{
	final DMSRecordsListPDActy activity;
	DMSRecordsSearchClickListener(DMSRecordsListPDActy activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		activity.loadRecords(activity.searchParams);
	}
}
