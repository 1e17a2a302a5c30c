package com.wellavan.lightapp.visit;

import com.welmerex.wellavan.client.R;

/**
 * Shows the location-failed text.
 */
class CMMapLocateFailRunnable implements Runnable{
	final SeniorVisitCMMapActivity.LocationListener outer;
	
	CMMapLocateFailRunnable(SeniorVisitCMMapActivity.LocationListener outer){
		this.outer = outer;
	}
	

	@Override
	public void run() {
		outer.activity.locationText.setText(outer.activity.getString(R.string.locate_failer));
	}
}
