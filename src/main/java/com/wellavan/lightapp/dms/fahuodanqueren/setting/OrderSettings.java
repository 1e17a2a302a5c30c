/*
 * Answers feature questions for delivery orders from the logged-in user's configuration, through a
 * lazily created shared instance. One check looks for a SETTING operation on a fixed menu entry.
 * The other two read string flags from the purchaseStdOrderParam map in the login parameters.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.setting;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

import java.util.HashMap;

/**
 * user settings for sent orders
 */
public class OrderSettings {
	private static OrderSettings instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static OrderSettings getInstance(){
		if(instance==null){
			instance = new OrderSettings();
		}
		return instance;
	}
	
	public boolean hasSettingFeature(){
		// False when the menu entry is absent from the user's menu map or its ops lack SETTING.
		MenuItem menuItem = LoginConfig.getInstance().menuItemsById.get("7412195748463417546");
		if(menuItem!=null){
			if(menuItem.ops.contains("SETTING")){
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public boolean isModifySentNumAllowed(){
		// True only when the map exists and its allowModifySentNum value is exactly the string
		// "true". A missing map, a missing key, "TRUE" or any other value gives false. The same
		// rule applies to allowNegativeInventory below.
		if (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam") != null &&
				 ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowModifySentNum") != null &&
				 ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowModifySentNum").equals("true")){
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public boolean isNegativeInventoryAllowed(){
		if (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam") != null &&
				  ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowNegativeInventory") != null &&
				  ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowNegativeInventory").equals("true")) {
			return true;
		}
		return false;
	}

}
