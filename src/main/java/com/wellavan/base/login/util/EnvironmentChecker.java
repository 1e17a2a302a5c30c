package com.wellavan.base.login.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Part of the start-up anti-tamper check (LoginSplashStartupTask): the app runs in an abnormal
 * environment when a method-hooking framework (Xposed, Cydia Substrate) is loaded in the process
 * or installed on the device.
 */
public class EnvironmentChecker {

	private static final String[] HOOK_CLASSES = {
			"de.robv.android.xposed.XposedBridge",
			"de.robv.android.xposed.XposedHelpers",
			"com.saurik.substrate.MS" };

	private static final String[] HOOK_PACKAGES = {
			"de.robv.android.xposed.installer",
			"com.saurik.substrate" };

	public static boolean isAbnormalEnvironment(Context context) {
		for (String name : HOOK_CLASSES) {
			try {
				Class.forName(name, false, EnvironmentChecker.class.getClassLoader());
				return true;
			} catch (ClassNotFoundException e) {
				// not loaded
			}
		}
		PackageManager pm = context.getPackageManager();
		for (String name : HOOK_PACKAGES) {
			try {
				pm.getPackageInfo(name, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return false;
	}
}
