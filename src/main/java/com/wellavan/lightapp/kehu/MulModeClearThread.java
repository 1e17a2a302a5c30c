/*
 * Worker thread that reloads areas after a clear, reaching the activity through the listener that
 * started it.
 */
package com.wellavan.lightapp.kehu;

import android.os.Looper;

class MulModeClearThread extends Thread {
	final MulModeClearClickListener owner;

	MulModeClearThread(MulModeClearClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Looper.prepare gives this thread a Looper before loadAreas runs.
		Looper.prepare();
		owner.activity.loadAreas();
	}
}
