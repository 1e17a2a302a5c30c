/*
 * Starts the download at once, with no dialog, when versionInfo.forceUpdate is set. The forced
 * flag still picks mode 2 (app files then client package) over mode 1 (client package alone).
 */
package com.wellavan.compons.http;

import android.os.Looper;

import com.wellavan.base.login.model.VersionInfo;

class UpgradeThread extends Thread {
	final UpdateManager manager;
	final boolean forced;
	final VersionInfo info;
	
	UpgradeThread(UpdateManager manager, boolean forced, VersionInfo info){
		this.manager = manager;
		this.forced = forced;
		this.info = info;
	}
	
	@Override
	public void run() {
		super.run();
		// Looper.prepare lets code on this thread create Handlers; loop() is never called, so
		// nothing is dispatched here.
		Looper.prepare();
		if (forced) {
			manager.downloadUpdate(this.info, 2);
		} else {
			manager.downloadUpdate(this.info, 1);
		}
	}
}
