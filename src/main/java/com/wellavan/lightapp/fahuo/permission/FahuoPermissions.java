/*
 * Caches three permission flags in app storage through AppHelper. refreshPermissions reads the
 * operations of one menu entry from LoginConfig and writes true or false for each flag.
 * canDelivery, canReceive and canPrint read those flags back with a default of false, so they
 * reflect the last refresh and are false before any value has been stored.
 */
package com.wellavan.lightapp.fahuo.permission;

import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

public class FahuoPermissions {
    private static FahuoPermissions instance;

    private Context context;
    private String deliveryKey = "is_can_fahuo";
    private String receiveKey = "is_can_receive";
    private String printKey = "is_can_print";

    private FahuoPermissions(Context context) {
        // Keeps the application context so the long-lived singleton holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context builds the instance; later calls ignore their context argument.
     */
    public static FahuoPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new FahuoPermissions(context);
        }
        return instance;
    }

    public boolean canDelivery() {
        return AppHelper.getBoolean(context, deliveryKey, false);
    }

    public boolean canReceive() {
        return AppHelper.getBoolean(context, receiveKey, false);
    }

    public boolean canPrint() {
        return AppHelper.getBoolean(context, printKey, false);
    }

    public void refreshPermissions() {
    	//从登录配置获取app权限
        MenuItem item = LoginConfig.getInstance().menuItemsById.get("8865094390200720351");
        // If the menu entry is absent, the stored flags keep their previous values rather than
        // being cleared.
        if (item != null) {
            if (item.ops.contains("DELIVERY")) {
                AppHelper.saveBoolean(context, deliveryKey, true);
            } else {
                AppHelper.saveBoolean(context, deliveryKey, false);
            }
            if (item.ops.contains("RECEIVE")) {
                AppHelper.saveBoolean(context, receiveKey, true);
            } else {
                AppHelper.saveBoolean(context, receiveKey, false);
            }
            if (item.ops.contains("PRINT")) {
                AppHelper.saveBoolean(context, printKey, true);
            } else {
                AppHelper.saveBoolean(context, printKey, false);
            }
        }
    }
}
