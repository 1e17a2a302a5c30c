/*
 * When run, invalidates the settings activity's window decor view, which forces the whole window
 * to redraw.
 */
package com.wellavan.base.print;

class DecorInvalidateRunnable implements Runnable {
	final PrintSettingActivity activity;
	DecorInvalidateRunnable(PrintSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.	getWindow().getDecorView().invalidate();
	}
	
}
