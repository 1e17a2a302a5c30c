package com.wellavan.lightapp.kaoqin;

/**
 * Runs the failure path: refresh is enabled again, then the activity is told location failed.
 */
class ApplyRefreshRunnable implements Runnable {
	final NewKaoQinActy.LocationCallback owner;
	
	ApplyRefreshRunnable(NewKaoQinActy.LocationCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.locRefresh.setEnabled(true);
		owner.activity.locateFailed();
	}

}
