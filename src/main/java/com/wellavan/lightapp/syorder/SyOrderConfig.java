/*
 * Provides order permissions and order parameters for the current user. The two permissions are
 * booleans cached in app storage by refreshPermissions from one menu item's ops, so canCreateOrder
 * and canOperateOrder return false until a refresh has stored them. The select flag and the two
 * numbers come from the "suyanOrderParam" map in the login parameters, each with a fallback.
 */
package com.wellavan.lightapp.syorder;

import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

import java.util.HashMap;

public class SyOrderConfig {
	private static SyOrderConfig instance;
	// 缓存可新建权限的key
	private String canCreateKey = "is_can_creatorder_sy";
	// 缓存可操作订单权限的key
	private String canOperateKey = "is_can_operateorder_sy";

	/**
	 * Only the context passed on the first call is used; later calls ignore their argument.
	 */
	public static SyOrderConfig getInstance(Context context) {
		if (instance == null) {
			instance = new SyOrderConfig(context);
		}

		return instance;
	}

	private Context appContext;

	private SyOrderConfig(Context context) {
		// The application context is kept rather than the caller's, so the long-lived singleton
		// holds no activity.
		this.appContext = context.getApplicationContext();
	}

	/**
	 * 当前操作人员是否可以新建订单的权限
	 */
	public boolean canCreateOrder() {
		final boolean canCreate = AppHelper.getBoolean2(appContext,
				canCreateKey, false);
		return canCreate;
	}

	/**
	 * 当前操作人员是否有操作订单的权限
	 */
	public boolean canOperateOrder() {
		final boolean canOperate = AppHelper.getBoolean2(appContext,
				canOperateKey, false);
		return canOperate;
	}
	
	public boolean isAllowSelect(){
		// Returns true only when the param map exists, has an allowSelect entry, and that entry
		// equals "true" exactly. For example, "TRUE" or a missing key gives false.
		return LoginConfig.getInstance().getParams(appContext).get("suyanOrderParam") != null ? ((HashMap<String, String>)LoginConfig.getInstance().getParams(appContext).get("suyanOrderParam")).get("allowSelect") == null?false:((HashMap<String, String>)LoginConfig.getInstance().getParams(appContext).get("suyanOrderParam")).get("allowSelect").equals("true"):false;
	}
	
	public int getMaxNum(){
		if( LoginConfig.getInstance().getParams(appContext).get("suyanOrderParam") == null )
			return 1;
		try{
			// A missing key, which makes parseInt throw on null, or a non-numeric value falls back
			// to 1. For example, "5" gives 5 and "five" gives 1.
			return Integer.parseInt(((HashMap<String, String>)LoginConfig.getInstance().getParams(appContext).get("suyanOrderParam")).get("maxNum"));
		}catch(Exception e){
			return 1;
		}
	}
	
	public int getMaxWidth(){
		if( LoginConfig.getInstance().getParams(appContext).get("suyanOrderParam") == null )
			return 300;
		try{
			// Parsed the same way as maxNum, with 300 as the fallback for a missing map or an
			// unparsable value.
			return Integer.parseInt(((HashMap<String, String>)LoginConfig.getInstance().getParams(appContext).get("suyanOrderParam")).get("maxWidth"));
		}catch(Exception e){
			return 300;
		}
	}

	public void refreshPermissions() {
		MenuItem ordermenu = LoginConfig.getInstance().menuItemsById.get("5644513850155147939");
		// When the menu item is absent, nothing is written and the earlier cached values stay.
		if (ordermenu != null) {
			
			// ADD grants creation and CONFIRM grants operation. Both keys are rewritten on each
			// refresh, so a removed op sets its key back to false.
			if (ordermenu.ops.contains("ADD")) {
				AppHelper.saveBoolean(appContext, canCreateKey, true);
			} else {
				AppHelper.saveBoolean(appContext, canCreateKey, false);
			}
			if (ordermenu.ops.contains("CONFIRM")) {
				AppHelper.saveBoolean(appContext, canOperateKey, true);
			} else {
				AppHelper.saveBoolean(appContext, canOperateKey, false);
			}
		}
	}

	/** The same permissions under the names the detail screen uses. */
	public boolean canOrder() {
		return canCreateOrder();
	}

	public boolean canApprove() {
		return canOperateOrder();
	}

	public void refresh() {
		refreshPermissions();
	}
}
