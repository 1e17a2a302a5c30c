package com.welmerex.gaea.client.config;

import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.base.login.model.MenuItem;

/**
 * State of the module being used: the menu entry it was opened from and its rights, the list
 * mode, and device facts.
 */
public class AppConfig {

	private static AppConfig instance;

	/** The menu entry the current module was opened from; null outside a module. */
	public static MenuItem currentMenu;
	/** The menu configuration of the order and customer modules (their rights). */
	public static MenuItem orderConfig;
	public static MenuItem menuConfig;

	public static boolean isOnline = false;
	public static boolean canViewAll = false;
	public static boolean viewAllEmployees = false;
	public static String lastSyncTime = "";

	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

	public static final Uri IMAGE_MEDIA_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	private AppConfig() {
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String getPhoneModel() {
		return GlobalSettings.getInstance().getModel();
	}
}
