/*
 * Stores and reads three order permission flags (create order, verify, print) in app storage
 * through AppHelper. syncPermissions copies the ops of one menu item from LoginConfig into those
 * flags. The can* getters read the flags back with false as the default, so they report false
 * until a sync has found the item. The single lazily built instance holds the storage keys.
 */
package com.wellavan.lightapp.dinghuohui.config;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

/**
 * 权限
 */
public class OrderPermission {
    
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static OrderPermission instance;
    
    private String createOrderKey = "is_can_creatorder";
    
    private String verifyKey = "is_can_verify";

    private String printKey = "is_can_print";

    /**
     * Each key gets the full class name appended, so "is_can_print" becomes
     * "is_can_printcom.wellavan.lightapp.dinghuohui.config.OrderPermission" and no stored flag
     * uses the bare name.
     */
    private OrderPermission() {
        createOrderKey += this.getClass().getName();
        verifyKey += this.getClass().getName();
        printKey += this.getClass().getName();
    }

    public static OrderPermission getInstance() {
        if (instance == null) {
            instance = new OrderPermission();
        }
        return instance;
    }

    public boolean canCreateOrder() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), createOrderKey, false);
    }

    public boolean canVerify() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), verifyKey, false);
    }

    public boolean canPrint() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), printKey, false);
    }
    
    /**
     * Returns false without reading storage, because syncPermissions writes no delete flag.
     */
    public boolean canDelete() {
    	return false;
    }
    
    public void syncPermissions(){
    	String permission_keys = "8486401024794218190";
    	// When this id is absent from menuItemsById, nothing is written and the previously stored
    	// flags stay as they were.
    	MenuItem item = LoginConfig.getInstance().menuItemsById.get(permission_keys);
    	if (item != null) {
    		// Each op name switches its flag in both directions, so an op dropped from the menu
    		// item clears a flag that an earlier sync had set.
    		if (item.ops.contains("ADD")) {
    			AppHelper.saveBoolean(ExmobiApp.getInstance(), createOrderKey, true);
    		} else {
				AppHelper.saveBoolean(ExmobiApp.getInstance(), createOrderKey, false);
			}

			if (item.ops.contains("VERIFY")) {
				AppHelper.saveBoolean(ExmobiApp.getInstance(), verifyKey, true);
			} else {
				AppHelper.saveBoolean(ExmobiApp.getInstance(), verifyKey, false);
			}

			if (item.ops.contains("PRINT")) {
				AppHelper.saveBoolean(ExmobiApp.getInstance(), printKey, true);
			} else {
				AppHelper.saveBoolean(ExmobiApp.getInstance(), printKey, false);
			}
    	}
    }
    
}
