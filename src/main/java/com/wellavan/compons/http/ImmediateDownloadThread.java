/*
 * Runs downloadUpdate in mode 4 on a worker thread; startUpdate uses it for a forced update that
 * comes with no upgrade prompt.
 */
package com.wellavan.compons.http;

import android.os.Looper;

import com.wellavan.base.login.model.VersionInfo;

class ImmediateDownloadThread extends Thread {
	final UpdateManager manager;
	final VersionInfo info;
	
	ImmediateDownloadThread(UpdateManager manager, VersionInfo info){
		this.manager = manager;
		this.info = info;
	}
	
	@Override
	public void run() {
		super.run();
		Looper.prepare();
		manager.downloadUpdate(this.info, 4);
	}
}
