/*
 * Reruns downloadUpdate with the listener's saved version info and mode, on a worker thread with a
 * Looper prepared.
 */
package com.wellavan.compons.http;

import android.os.Looper;

class RetryDownloadThread extends Thread {
	final RetryDownloadListener listener;
	
	RetryDownloadThread(RetryDownloadListener listener){this.listener = listener;}
	
	@Override
	public void run() {
		super.run();
		Looper.prepare();
		this.listener.manager.downloadUpdate(this.listener.info, this.listener.mode);
	}
}
