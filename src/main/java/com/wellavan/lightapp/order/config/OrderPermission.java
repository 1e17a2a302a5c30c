package com.wellavan.lightapp.order.config;

import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;

/**
 * 订单权限 as the order entry stores them: the same flags OrderConfig reads
 * (canCreateOrder, canOperateOrder), written from the menu's permissions.
 */
public class OrderPermission {

	private static final String CREATE_ORDER_KEY = "is_can_creatorder";
	private static final String OPERATE_ORDER_KEY = "is_can_operateorder";

	private static OrderPermission instance;
	private final Context context;

	private OrderPermission(Context context) {
		this.context = context.getApplicationContext();
	}

	public static OrderPermission getInstance(Context context) {
		if (instance == null) {
			instance = new OrderPermission(context);
		}
		return instance;
	}

	/** 是否可以新增订单 */
	public void setCanAdd(boolean canAdd) {
		AppHelper.saveBoolean(context, CREATE_ORDER_KEY, canAdd);
	}

	/** 是否可以确认（审核）订单 */
	public void setCanConfirm(boolean canConfirm) {
		AppHelper.saveBoolean(context, OPERATE_ORDER_KEY, canConfirm);
	}

	public boolean canAdd() {
		return AppHelper.getBoolean2(context, CREATE_ORDER_KEY, false);
	}

	public boolean canConfirm() {
		return AppHelper.getBoolean2(context, OPERATE_ORDER_KEY, false);
	}
}
