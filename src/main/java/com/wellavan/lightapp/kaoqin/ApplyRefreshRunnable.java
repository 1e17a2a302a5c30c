/*
 * Re-enables the location refresh control, then reports a failed location fix on the owning
 * NewKaoQinActy.
 */
package com.wellavan.lightapp.kaoqin;

class ApplyRefreshRunnable implements Runnable {
	final NewKaoQinActy.KaoqinLocationCallback owner;
	
	ApplyRefreshRunnable(NewKaoQinActy.KaoqinLocationCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.locRefresh.setEnabled(true);
		owner.activity.locateFailed();
	}

}
