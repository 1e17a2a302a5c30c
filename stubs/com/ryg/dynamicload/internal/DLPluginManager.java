/* Stand-in for the dynamic-load-apk plugin framework's manager. It loads no plugin APK (that needs
 * DexClassLoader and the plugin files): a plugin service can only be started when its class is part
 * of this app, and is then started as an ordinary service with the intent's extras. */
package com.ryg.dynamicload.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DLPluginManager {
	public static final int START_RESULT_SUCCESS = 0;
	public static final int START_RESULT_NO_CLASS = 2;
	public static final int START_RESULT_TYPE_ERROR = 3;

	private static DLPluginManager instance;

	private DLPluginManager() {
	}

	public static synchronized DLPluginManager getInstance(Context context) {
		if (instance == null) {
			instance = new DLPluginManager();
		}
		return instance;
	}

	public int startPluginService(Context context, DLIntent dlIntent) {
		Class<?> clazz;
		try {
			clazz = dlIntent.getPluginClass() == null ? null : Class.forName(dlIntent.getPluginClass());
		} catch (ClassNotFoundException e) {
			clazz = null;
		}
		if (clazz == null) {
			Log.w("DLPluginManager", "plugin class not in this app: " + dlIntent.getPluginClass());
			return START_RESULT_NO_CLASS;
		}
		if (!Service.class.isAssignableFrom(clazz)) {
			return START_RESULT_TYPE_ERROR;
		}
		Intent intent = new Intent(dlIntent);
		intent.setClass(context, clazz);
		context.startService(intent);
		return START_RESULT_SUCCESS;
	}
}
