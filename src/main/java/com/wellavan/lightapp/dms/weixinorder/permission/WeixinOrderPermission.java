/*
 * Turns a menu's allowed operations into four stored on/off flags and reads them back.
 * loadPermissions looks up the menu item for funcid in LoginConfig and saves one flag each for
 * whether its ops contain APPROVE, CANCEL, SEND_ORDER or BACK. The four can* getters read those
 * flags with a default of false, so they return false until loadPermissions has run for a menu
 * that was found. isPriceVisible instead reads the login parameters directly each time it is
 * called.
 */
package com.wellavan.lightapp.dms.weixinorder.permission;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

import java.util.HashMap;

/**
 * 微信轻应用下单标准权限类
 */
public class WeixinOrderPermission {

	/**
	 * Created on the first getInstance call and then reused by every later call.
	 */
	private static WeixinOrderPermission instance;
	
	/**
	 * Storage keys for the four flags; being protected, a subclass can point them at other keys.
	 */
	protected String canConfirmKey = "weixin_order_is_can_confirm";

	protected String canCancelKey = "weixin_order_is_can_cancel";
	
	protected String canReconfirmKey = "weixin_order_is_can_reconfirm";
	
	protected String canShipKey = "weixin_order_is_can_fahuo";
	
	public static WeixinOrderPermission getInstance() {
		if (instance == null) {
			instance = new WeixinOrderPermission();
		}
		return instance;
	}
	
	public void loadPermissions(String funcid) {
		MenuItem menu = LoginConfig.getInstance().menuItemsById.get(funcid);
		// If no menu is found nothing is written, so any flags saved earlier keep their old
		// values.
		if (menu != null) {
			AppHelper.saveBoolean(ExmobiApp.getInstance(), canConfirmKey, menu.ops.contains("APPROVE"));
			AppHelper.saveBoolean(ExmobiApp.getInstance(), canCancelKey, menu.ops.contains("CANCEL"));
			AppHelper.saveBoolean(ExmobiApp.getInstance(), canShipKey, menu.ops.contains("SEND_ORDER"));
			// The BACK operation is what grants the reconfirm flag.
			AppHelper.saveBoolean(ExmobiApp.getInstance(), canReconfirmKey, menu.ops.contains("BACK"));
		}
	}
	
	public boolean canConfirm() {
		// Returns false if the flag was never saved.
		return AppHelper.getBoolean2(ExmobiApp.getInstance(), canConfirmKey, false);
	}
	
	public boolean canReconfirm() {
		return AppHelper.getBoolean2(ExmobiApp.getInstance(), canReconfirmKey, false);
	}
	
	public boolean canShip() {
		return AppHelper.getBoolean2(ExmobiApp.getInstance(), canShipKey, false);
	}

	public boolean canCancel() {
		return AppHelper.getBoolean2(ExmobiApp.getInstance(), canCancelKey, false);
	}
	
	public boolean isPriceVisible() {
		// True only when the purchaseStdOrderParam map exists and its weixinPriceVisible entry is
		// exactly the string "true"; "TRUE" or a missing entry gives false.
		return LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam") != null
				&& ((HashMap) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("weixinPriceVisible") != null
				&& ((String) ((HashMap) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("weixinPriceVisible")).equals("true");
	}
}
