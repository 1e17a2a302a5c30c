/*
 * Makes the screen's filter root view visible when run; the dismiss runnable hides it again.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class ScheduleMyListShowRunnable implements Runnable {
	final NewScheduleMyListActy myListActivity;

	ScheduleMyListShowRunnable(final NewScheduleMyListActy activity) {
		this.myListActivity = activity;
	}

	@Override
	public void run() {
		myListActivity.filterRoot.setVisibility(View.VISIBLE);
	}
}
