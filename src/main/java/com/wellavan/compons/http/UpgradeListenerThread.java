/*
 * Worker for the upgrade-now choice: with a Looper prepared, it calls downloadUpdate in mode 2
 * (app files, then client package) when forced, and otherwise in mode 1 (client package only).
 */
package com.wellavan.compons.http;

import android.os.Looper;

class UpgradeListenerThread extends Thread {
	final UpgradeChoiceListener listener;
	
	UpgradeListenerThread(UpgradeChoiceListener listener){this.listener = listener;}
	
	@Override
	public void run() {
		super.run();
		Looper.prepare();
		if (this.listener.forced) {
			this.listener.manager.downloadUpdate(this.listener.info, 2);
		} else {
			this.listener.manager.downloadUpdate(this.listener.info, 1);
		}
	}
}
