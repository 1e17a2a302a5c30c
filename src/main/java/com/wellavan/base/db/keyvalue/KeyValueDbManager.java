package com.wellavan.base.db.keyvalue;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * The settings store as seen from a background service. The store must only be opened from the
 * app's own process: a service moved to a process of its own reads its settings another way.
 */
public class KeyValueDbManager {
	private static KeyValueDbManager instance;

	private Context context;

	private KeyValueDbManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized KeyValueDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new KeyValueDbManager(context);
		}
		return instance;
	}

	/**
	 * Whether the calling code runs in another process than the app's own (a service declared
	 * with its own android:process), where the settings file must not be opened.
	 */
	public boolean isServiceChanged() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			int pid = Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return !context.getPackageName().equals(info.processName);
				}
			}
		}
		return false;
	}

}
