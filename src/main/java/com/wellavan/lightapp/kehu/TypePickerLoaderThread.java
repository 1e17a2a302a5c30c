/*
 * Runs the type picker's saveFilter() off the main thread, with a Looper prepared first but never
 * looped.
 */
package com.wellavan.lightapp.kehu;

import android.os.Looper;

class TypePickerLoaderThread extends Thread
{
	final CMCustomerTypePickerActivity activity;
	TypePickerLoaderThread(CMCustomerTypePickerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		activity.saveFilter();
	}
}
