/*
 * Worker thread that runs activity.loadAreas away from the UI thread.
 */
package com.wellavan.lightapp.kehu;

import android.os.Looper;

class AreaLoadThread extends Thread {
	final CMCustViewAreaActivity activity;

	AreaLoadThread(CMCustViewAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Looper.prepare gives this thread a Looper before loadAreas runs.
		Looper.prepare();
		activity.loadAreas();
	}
}
