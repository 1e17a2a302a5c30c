package com.wellavan.lightapp.sales.data;

import android.content.Context;

import com.wellavan.lightapp.sales.permission.SalesPermission;

/**
 * Brings the sales-report settings up to date before a screen that depends on them is built.
 */
public class SalesDataManager {
	private static SalesDataManager instance;
	private Context context;

	private SalesDataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static SalesDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new SalesDataManager(context);
		}
		return instance;
	}

	/** Re-reads the sales permissions from the login menu. */
	public void refresh() {
		SalesPermission.getInstance(context).syncPermissions();
	}
}
