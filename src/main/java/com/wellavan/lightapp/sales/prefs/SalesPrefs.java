package com.wellavan.lightapp.sales.prefs;

import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;

/**
 * Writes the sales-report permission flags that SalesPermission reads (the same keys), for
 * callers that learn the permissions elsewhere than from the login menu.
 */
public class SalesPrefs {
	private static SalesPrefs instance;
	private Context context;

	private SalesPrefs(Context context) {
		this.context = context.getApplicationContext();
	}

	public static SalesPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new SalesPrefs(context);
		}
		return instance;
	}

	/** 是否可以创建销量单 */
	public void setCanCreateSales(boolean canCreate) {
		AppHelper.saveBoolean(context, "is_can_creatsales", canCreate);
	}

	/** 是否可以审核/取消审核/拒绝销量单 */
	public void setCanOperateSales(boolean canOperate) {
		AppHelper.saveBoolean(context, "is_can_operatesales", canOperate);
	}
}
