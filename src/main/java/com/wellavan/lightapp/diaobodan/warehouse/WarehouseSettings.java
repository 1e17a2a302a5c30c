/*
 * Keeps each user's warehouse choices and transfer-order rights in preferences. The out and in
 * warehouse choices are saved as id/name pairs under keys prefixed with the logged-in employee id.
 * The getters look up the saved id in a list the caller supplies. The right flags are written only
 * by loadDbdPermissions (or loadConfig) from the login menu item's ops, and the isCan/has methods
 * read them back as false until that runs. Negative-stock and unit-mode settings are read from
 * login params and product config on each call instead of being stored.
 */
package com.wellavan.lightapp.diaobodan.warehouse;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.PreferenceUtils;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.product.handler.ProductConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WarehouseSettings {
    /**
     * Created on the first getInstance call. Later calls ignore their context argument and return
     * the same object.
     */
    private static WarehouseSettings instance;
    private Context context;
    private String createDbdKey="is_can_create_dbd";
    private String operateDbdKey="is_can_operate_dbd";

    private WarehouseSettings(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // the Activity that first asked for it.
        this.context=context.getApplicationContext();
    }

    public static WarehouseSettings getInstance(Context context) {
        if(instance==null) instance=new WarehouseSettings(context);
        return instance;
    }

    public ChexiaoCheckItem getOutWarehouse(List<ChexiaoCheckItem> items) {
        String employeeId= LoginConfig.getInstance().getPersonUserId(context);
        // Keys are the employee id followed by a fixed suffix. For employee "123" the key is
        // "123out_warehouse_id", so each user on the device keeps a separate choice.
        String checkedId=PreferenceUtils.getString(context, employeeId+"out_warehouse_id", "");
        String checkedName=PreferenceUtils.getString(context, employeeId+"out_warehouse_name", "");
        // Returns null unless both the id and the name were saved and a list was given.
        if(StringUtils.isEmpty(checkedId)||StringUtils.isEmpty(checkedName)||items==null) return null;
        for (ChexiaoCheckItem chexiaoCheckItem : items) {
            // Matches on the code only. The saved name is not compared, so an item whose label has
            // changed is still found.
            if (chexiaoCheckItem.getCode().equals(checkedId)) {
                return chexiaoCheckItem;
            }
        }
        return null;
    }

    /**
     * Same lookup as getOutWarehouse, but with the "in_" keys.
     */
    public ChexiaoCheckItem getInWarehouse(List<ChexiaoCheckItem> items) {
        String employeeId=LoginConfig.getInstance().getPersonUserId(context);
        String checkedId=PreferenceUtils.getString(context, employeeId+"in_warehouse_id", "");
        String checkedName=PreferenceUtils.getString(context, employeeId+"in_warehouse_name", "");
        if(StringUtils.isEmpty(checkedId)||StringUtils.isEmpty(checkedName)||items==null) return null;
        for (ChexiaoCheckItem chexiaoCheckItem : items) {
            if (chexiaoCheckItem.getCode().equals(checkedId)) {
                return chexiaoCheckItem;
            }
        }
        return null;
    }

    public void setOutWarehouse(ChexiaoCheckItem outWarehouse) {
        // A null or incomplete item is ignored, which leaves the previously saved choice in place
        // rather than clearing it.
        if(outWarehouse==null||StringUtils.isEmpty(outWarehouse.code)||StringUtils.isEmpty(outWarehouse.label)) return;
        String employeeId= LoginConfig.getInstance().getPersonUserId(context);
        List<KeyValueItem> values=new ArrayList<KeyValueItem>();
        values.add(new KeyValueItem(employeeId+"out_warehouse_id", outWarehouse.code));
        values.add(new KeyValueItem(employeeId+"out_warehouse_name", outWarehouse.label));
        // Id and name are written in one saveAll call so the pair is stored together.
        PreferenceUtils.saveAll(context, values);
    }

    public void setInWarehouse(ChexiaoCheckItem inWarehouse) {
        if(inWarehouse==null||StringUtils.isEmpty(inWarehouse.code)||StringUtils.isEmpty(inWarehouse.label)) return;
        String employeeId= LoginConfig.getInstance().getPersonUserId(context);
        List<KeyValueItem> values=new ArrayList<KeyValueItem>();
        values.add(new KeyValueItem(employeeId+"in_warehouse_id", inWarehouse.code));
        values.add(new KeyValueItem(employeeId+"in_warehouse_name", inWarehouse.label));
        PreferenceUtils.saveAll(context, values);
    }

    public boolean isCanCreateDbd() {
        // Gives false until loadDbdPermissions has stored a value for this key.
        return PreferenceUtils.getBoolean(context, createDbdKey, false);
    }

    public boolean isCanOperateDbd() {
        return PreferenceUtils.getBoolean(context, operateDbdKey, false);
    }

    /** The detail screen's name for isCanCreateDbd: copy, modify and delete need the ADD right. */
    public boolean hasEditPermission() {
        return isCanCreateDbd();
    }

    /** The detail screen's name for isCanOperateDbd: approving needs the CONFIRM right. */
    public boolean hasApprovePermission() {
        return isCanOperateDbd();
    }

    /** The detail screen's name for loadDbdPermissions. */
    public void loadConfig() {
        loadDbdPermissions();
    }

    /** Where negative stock is allowed, approving skips the check of the products against stock. */
    public boolean skipProductCheck() {
        return isNegativeStockAllowed();
    }

    /**
     *  是否允许负库存<br>
     *  esssIsAllowNeStonck: true(允许) false(不允许)
     */
    public boolean isNegativeStockAllowed() {
        boolean isAllowed=false;
        // Params are grouped by name. Only the "esssCarSaleParam" group is consulted here.
        HashMap<String, HashMap<String, String>> blogall=LoginConfig.getInstance().getParams(ExmobiApp.getInstance());
        HashMap<String, String> blog=blogall.get("esssCarSaleParam");
        if (blog!=null) {//不存在时也不允许
            if (blog.containsKey("esssIsAllowNeStonck")) {
                String value=blog.get("esssIsAllowNeStonck");
                // Only the exact string "true" enables negative stock. Values such as "TRUE" or
                // "1" leave it false.
                isAllowed="true".equals(value);//配置项[esssIsAllowNeStonck] value=[true] 才是允许
            }
        }
        return isAllowed;
    }

    /**
     * 是否启用单位模式.
     */
    public boolean isUnitModeEnabled() {
        // Read from ProductConfig on every call, so changes there show up here without a reload.
        return ProductConfig.isProductUnitMode();
    }

    /**
     * 调整员工对调拨单的操作权限.
     */
    public void loadDbdPermissions() {
        // When this menu item is absent, both stored flags are cleared.
        MenuItem userMenuItemDrm = LoginConfig.getInstance().menuItemsById.get("6778276794747684271");

        // "ADD" and "CONFIRM" are checked separately, so a user can hold either right without the
        // other. Both flags are rewritten on every call, so a removed right does not linger from
        // an earlier login.
        if (userMenuItemDrm != null) {
            if (userMenuItemDrm.ops.contains("ADD")) {
                //possess the drm
                PreferenceUtils.putBoolean(context, createDbdKey, true);
            } else {
                PreferenceUtils.putBoolean(context, createDbdKey, false);
            }
            if (userMenuItemDrm.ops.contains("CONFIRM")) {
                //possess the drm
                PreferenceUtils.putBoolean(context, operateDbdKey, true);
            } else {
                PreferenceUtils.putBoolean(context, operateDbdKey, false);
            }
        } else {
            PreferenceUtils.putBoolean(context, createDbdKey, false);
            PreferenceUtils.putBoolean(context, operateDbdKey, false);
        }
    }
}
