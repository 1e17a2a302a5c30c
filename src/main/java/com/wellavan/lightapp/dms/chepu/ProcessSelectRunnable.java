/*
 * Runnable that, when run, calls checkLocation on the activity held by the given
 * ProcessLocationCallback.
 */
package com.wellavan.lightapp.dms.chepu;

class ProcessSelectRunnable implements Runnable {

	final ChepuProcessSelectActivity.ProcessLocationCallback callback;
	
	ProcessSelectRunnable(ChepuProcessSelectActivity.ProcessLocationCallback callback1) {
		this.callback = callback1;
	}
	
	@Override
	public void run() {
		this.callback.activity.checkLocation();		
	}
}
