/*
 * Runs when locating fails: it shows the location dialog unless it is already showing, so a second
 * show is skipped, then dismisses the progress dialog.
 */
package com.wellavan.lightapp.kehu;

/**
 * 检测定位结果，定位失败
 * 
 * @see {@link OfflineCmSelectActivity}
 */
class LocationFailureTask implements Runnable {
	final OfflineCmSelectActivity.LocateCallback host;
	LocationFailureTask(OfflineCmSelectActivity.LocateCallback host) {
		this.host = host;
	}

	@Override
	public void run() {
	    if (!host.activity.locationDialog.isShowing()) {
	    	host.activity.locationDialog.show();
	    }
	    host.activity.dismissProgressDialog();
	}
}
