/*
 * Returns the "ops" string configured for a menu id as {"options": ...}. It looks in the visible
 * menu map first and falls back to the hidden menus.
 */
package com.wellavan.h5.util;

import android.text.TextUtils;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class WqGetOptions extends CordovaPlugin {

	@Override
	public boolean execute(String action, CordovaArgs args,
                           CallbackContext callbackContext) throws JSONException {
		String argsString = args.getString(0);
		JSONObject params = new JSONObject(argsString);
		// A missing "menuid" key throws JSONException out of execute, so no success is sent.
		String menuId = params.getString("menuid");
		
		String options = "";
		MenuItem menuItem = LoginConfig.getInstance().menuItemsById.get(menuId);
		// A menu with empty ops counts as absent, so a hidden entry with the same id can still
		// supply options.
		if(menuItem != null && !TextUtils.isEmpty(menuItem.ops)) {
			options = menuItem.ops;
		} else {
			MenuItem hiddenMenuItem = LoginConfig.getInstance().hiddenMenuItems.get(menuId);
			if(hiddenMenuItem != null  && !TextUtils.isEmpty(hiddenMenuItem.ops)) {
				options = hiddenMenuItem.ops;
			}
		}
		
		// When neither map has ops for the id, the page still gets success with "options" set to
		// "".
		JSONObject obj = new JSONObject();
		obj.put("options", options);
		callbackContext.success(obj);
		return true;
	}
	

}
