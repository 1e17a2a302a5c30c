package com.welmerex.gaea.client.base;

import android.app.Activity;
import android.app.Application;

import com.ryg.dynamicload.internal.DLIntent;
import com.welmerex.gaea.client.util.BluetoothPrinter;
import com.wellavan.compons.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The application object. Most state is static because callers read it without a context: the
 * app's own activity stack, the foreground counter kept by ActivityLifecycleTracker, login and IM
 * flags, the shared Bluetooth printer and the one token-expired dialog.
 */
public class ExmobiApp extends Application {

	public static ExmobiApp instance;

	/**
	 * Every WqBaseActivity adds itself in onCreate and removes itself in onDestroy; index 0 is the
	 * root screen the restart checks look at.
	 */
	public static ArrayList<Activity> activities = new ArrayList<Activity>();

	/** The same list under the name the trial screens use. */
	public static ArrayList<Activity> activityList = activities;

	/** Started minus stopped activities; 0 means the app is in the background. */
	public static int activityCount = 0;

	public static boolean inBackground = false;
	public static boolean loggedIn = false;
	public static boolean imReady = false;
	/** The report tab's web page loads on its first show (LoginMainActivity.setReportsViewAlive). */
	public static boolean needReinit = true;
	public static boolean pendingLogout = false;
	public static boolean isPayApp = false;
	public static boolean isWeixinTabSelected = false;

	/** When the token-expired dialog was last raised; repeats within 5 s are dropped. */
	public static long lastActiveTime = 0;

	/** The token-expired / message dialog, kept so a second one is not stacked on it. */
	public static ConfirmDialog loadingDialog;

	public static BluetoothPrinter printer;

	/** True until the first activity of this process has started. */
	public boolean firstLaunch = true;

	private final Set<PluginType> preparedPlugins = new HashSet<PluginType>();

	public static ExmobiApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		printer = new BluetoothPrinter(this);
		// chat display info and clicks: user and group names, a tapped portrait opens the person
		io.rong.imkit.RongIM.setUserInfoProvider(new RongUserInfoProvider(this), true);
		io.rong.imkit.RongIM.setGroupInfoProvider(new RongGroupInfoProvider(this), true);
		io.rong.imkit.RongIM.setConversationBehaviorListener(new ConversationClickListener(this));
	}

	/** Leaves the IM session; the next login signs in again. */
	public static void logoutIm() {
		loggedIn = false;
	}

	/** The chat user of this session ("tenantId_userId"), null while the chat is not connected. */
	public static String getUsername() {
		return io.rong.imlib.RongIMClient.getInstance().getCurrentUserId();
	}

	/** Whether an activity of the given class name is on the app's stack. */
	public static boolean isActivityOpen(String className) {
		for (int i = 0; i < activities.size(); i++) {
			Activity a = activities.get(i);
			if (a != null && a.getClass().getName().equals(className) && !a.isFinishing()) {
				return true;
			}
		}
		return false;
	}

	/** Marks a plugin as loaded; it is loaded once per process. */
	public void initPlugin(PluginType type) {
		preparedPlugins.add(type);
	}

	public void preparePlugin(PluginType type) {
		initPlugin(type);
	}

	/** The intent that starts the plugin's service; the plugin is loaded first if it is not. */
	public DLIntent getPluginIntent(PluginType type) {
		if (!preparedPlugins.contains(type)) {
			initPlugin(type);
		}
		return new DLIntent(getPackageName(), type.serviceClass);
	}
}
