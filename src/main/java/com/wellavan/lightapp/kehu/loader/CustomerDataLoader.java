package com.wellavan.lightapp.kehu.loader;

import android.content.Context;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * Loads the offline customer data before a screen that needs it; the work is done by
 * com.wellavan.lightapp.kehu.customer.CustomerLoader.
 */
public class CustomerDataLoader {

	private CustomerDataLoader() {
	}

	public static void load(Context context, boolean timeCheck, boolean listViewPull, CustomerLoader.LoadCallback callback) {
		CustomerLoader.load(context, timeCheck, listViewPull, callback);
	}
}
