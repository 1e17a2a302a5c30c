/*
 * Runs the multi-mode type picker's saveFilter() off the main thread. A Looper is prepared on the
 * thread first, but loop() is never started.
 */
package com.wellavan.lightapp.kehu;

import android.os.Looper;

class MultiModeLoaderThread extends Thread
{
	final CMCustomerTypeSelectMultiModeActivity activity;
	MultiModeLoaderThread(CMCustomerTypeSelectMultiModeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		Looper.prepare();
		activity.saveFilter();
	}
}
