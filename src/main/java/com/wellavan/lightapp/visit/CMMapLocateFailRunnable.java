/*
 * Writes the locate-failure text into the map screen's location label. Because it is a Runnable,
 * the location callback can post it to run on the UI thread.
 */
package com.wellavan.lightapp.visit;

import com.welmerex.wellavan.client.R;

class CMMapLocateFailRunnable implements Runnable{
	final SeniorVisitCMMapActivity.MapLocationCallback outer;
	
	CMMapLocateFailRunnable(SeniorVisitCMMapActivity.MapLocationCallback outer){
		this.outer = outer;
	}
	

	@Override
	public void run() {
		outer.activity.locationText.setText(outer.activity.getString(R.string.locate_failer));
	}
}
