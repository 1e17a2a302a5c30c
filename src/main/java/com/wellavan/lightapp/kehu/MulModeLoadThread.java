/*
 * Worker thread that runs the multi-mode activity's loadAreas away from the UI thread.
 */
package com.wellavan.lightapp.kehu;

import android.os.Looper;

class MulModeLoadThread extends Thread {
	final CMCustViewAreaMulModeActivity activity;

	MulModeLoadThread(CMCustViewAreaMulModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Looper.prepare gives this thread a Looper before loadAreas runs.
		Looper.prepare();
		activity.loadAreas();
	}
}
