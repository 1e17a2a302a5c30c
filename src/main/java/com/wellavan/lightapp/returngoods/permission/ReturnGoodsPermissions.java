/*
 * Holds the return-goods permissions as four booleans saved under fixed keys through AppHelper.
 * refreshPermissions reads the operations listed on one menu entry from LoginConfig and writes
 * each flag true or false. The can and has methods only read those saved flags, defaulting to
 * false. So a flag reads false until refreshPermissions has saved it once for an existing menu
 * entry.
 */
package com.wellavan.lightapp.returngoods.permission;

import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

public class ReturnGoodsPermissions {
    /**
     * A single shared instance, created on the first getInstance call; later calls ignore the
     * context they pass.
     */
    private static ReturnGoodsPermissions instance;

    private Context context;
    
    private String createReturnKey="is_can_creatreturn_goods";
    private String operateReturnKey="is_can_operatereturn_goods";
    private String cancelReturnKey="is_can_CANCLEreturn_goods";
    private String inStorageOrderKey="is_can_in_storage_order";

    private ReturnGoodsPermissions(Context context) {
        // Keeps the application context, so the singleton does not hold on to the activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }
    
    /**
     * Not synchronized; the lazy creation assumes calls come from one thread, such as the main
     * thread.
     */
    public static ReturnGoodsPermissions getInstance(Context context) {
        if (null == instance) {
            instance = new ReturnGoodsPermissions(context);
        }
        return instance;
    }
    
    public boolean canCreateReturn() {
        return AppHelper.getBoolean2(context, createReturnKey, false);
    }
    public boolean canOperateReturn() {
        return AppHelper.getBoolean2(context, operateReturnKey, false);
    }
    public boolean canCancelReturn() {
        return AppHelper.getBoolean2(context, cancelReturnKey, false);
    }
    public boolean canInStorageOrder() {
        return AppHelper.getBoolean2(context, inStorageOrderKey, false);
    }

    /** 审批权限，同 canOperateReturn */
    public boolean hasApprovalPermission() {
        return canOperateReturn();
    }
    /** 打回权限，同 canCancelReturn */
    public boolean hasCheckBackPermission() {
        return canCancelReturn();
    }
    /** 确认（入库）权限，同 canInStorageOrder */
    public boolean hasConfirmPermission() {
        return canInStorageOrder();
    }

    public boolean isDisabledFeature() {
        
        return false;
    }
    
    /** 同 refreshPermissions */
    public void loadPermissions() {
        refreshPermissions();
    }

    public void refreshPermissions(){
    	// The menu entry is looked up by a fixed id; when login config has no such entry, nothing
    	// is written and the previously saved flags stay as they were.
    	MenuItem returnMenuItem = LoginConfig.getInstance().menuItemsById.get("5529442617403396934");
    	if(returnMenuItem!=null){
	    	// Each operation name maps to one flag: "ADD" to create, "APPROVE_JURISDICTION" to
	    	// operate, "CANCEL" to cancel and "CONFIRM" to in-storage.
	    	if(returnMenuItem.ops.contains("ADD")){
	    		AppHelper.saveBoolean(context, createReturnKey, true);
	    	}else{
	    		AppHelper.saveBoolean(context, createReturnKey, false);
	    	}
	    	if(returnMenuItem.ops.contains("APPROVE_JURISDICTION")){
	    		AppHelper.saveBoolean(context, operateReturnKey, true);
	    	}else{
	    		AppHelper.saveBoolean(context, operateReturnKey, false);
	    	}
	    	if(returnMenuItem.ops.contains("CANCEL")){
	    		AppHelper.saveBoolean(context, cancelReturnKey, true);
	    	}else{
	    		AppHelper.saveBoolean(context, cancelReturnKey, false);
	    	}
	    	if(returnMenuItem.ops.contains("CONFIRM")){
	    		AppHelper.saveBoolean(context, inStorageOrderKey, true);
	    	}else{
	    		AppHelper.saveBoolean(context, inStorageOrderKey, false);
	    	}
    	}
    }
}
