package com.wellavan.lightapp.order.prefs;

import android.content.Context;

/**
 * The order permissions under the names the old page engine uses.
 */
public class OrderPermission {

	private static OrderPermission instance;
	private final com.wellavan.lightapp.order.config.OrderPermission permission;

	private OrderPermission(Context context) {
		permission = com.wellavan.lightapp.order.config.OrderPermission.getInstance(context);
	}

	public static OrderPermission getInstance(Context context) {
		if (instance == null) {
			instance = new OrderPermission(context);
		}
		return instance;
	}

	public void setCanCreateOrder(boolean canCreate) {
		permission.setCanAdd(canCreate);
	}

	public void setCanOperateOrder(boolean canOperate) {
		permission.setCanConfirm(canOperate);
	}
}
