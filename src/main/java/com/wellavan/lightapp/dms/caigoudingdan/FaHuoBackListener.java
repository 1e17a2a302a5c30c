/*
 * Back-button listener for the shipment-record screen that calls the activity's back().
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

class FaHuoBackListener implements View.OnClickListener {
	final DMSFaHuoListActivity fahuoActivity;
	
	FaHuoBackListener(DMSFaHuoListActivity activity) {
		this.fahuoActivity = activity;
	}
	
	@Override
	public void onClick(View view) {
		fahuoActivity.back();
	}
}
