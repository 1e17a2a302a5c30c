/*
 * Exposes sales-order permission flags and display limits through one process-wide instance that
 * holds the application context. syncPermissions copies the ADD and CONFIRM operations of a single
 * menu item into two stored booleans. canCreateSales and canOperateSales read those booleans back,
 * so both return false until a sync has stored true. The remaining checks read the "std_xlsb" map
 * from the login parameters on every call and fall back to defaults when the map or an entry is
 * absent.
 */
package com.wellavan.lightapp.sales.permission;

import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

import java.util.HashMap;

public class SalesPermission {
    /**
     * Created on the first getInstance call; the Context passed to any later call is ignored.
     */
    private static SalesPermission instance;
    private Context context;

    private SalesPermission(Context context) {
        // Keeps the application context rather than the caller's, so the instance does not hold on
        // to an Activity.
        this.context = context.getApplicationContext();
    }

    public static SalesPermission getInstance(Context context) {
        if (instance == null) {
            instance = new SalesPermission(context);
        }
        return instance;
    }

    /**
     * Preference keys written by syncPermissions and read back by canCreateSales and
     * canOperateSales.
     */
    private String createSalesKey = "is_can_creatsales";
    private String operateSalesKey = "is_can_operatesales";

    /**
     *
     * @return 是否可以创建销量单
     */
    public boolean canCreateSales() {
        return AppHelper.getBoolean2(context, createSalesKey, false);
    }

    /**
     *
     * @return 是否可以审核/取消审核/ 拒绝销量单
     */
    public boolean canOperateSales() {
        return AppHelper.getBoolean2(context, operateSalesKey, false);
    }

    /**
     *
     * @return 是否允许修改价格
     */
    public boolean isPriceModifyAllowed() {
        if (LoginConfig.getInstance().getParams(context).get("std_xlsb") != null) {
            // The entry must be the String "true" exactly, and the comparison is case-sensitive,
            // so "TRUE" gives false; a missing entry also gives false.
            return ((HashMap) LoginConfig.getInstance().getParams(context).get("std_xlsb")).get("isPriceModify") == null ? false : ((String) ((HashMap) LoginConfig.getInstance().getParams(context).get("std_xlsb")).get("isPriceModify")).equals("true");
        }
        return false;
    }

    /**
     *
     * @return 是否开启批量销量
     */
    public boolean isBatchSalesEnabled() {
        return false;
    }

    /**
     *
     * @return 是否允许选择B标
     */
    public boolean isSelectAllowed() {
        if (LoginConfig.getInstance().getParams(context).get("std_xlsb") != null) {
            return ((HashMap) LoginConfig.getInstance().getParams(context).get("std_xlsb")).get("allowSelect") == null ? false : ((String) ((HashMap) LoginConfig.getInstance().getParams(context).get("std_xlsb")).get("allowSelect")).equals("true");
        }
        return false;
    }

    /**
     *
     * @return 可选择B标的最大个数
     */
    public int getMaxNum() {
        int maxNum = 1;
        if (LoginConfig.getInstance().getParams(context).get("std_xlsb") != null) {
            try {
            // A missing or non-numeric maxNum makes parseInt throw, and the empty catch keeps the
            // default of 1. For example, "3" gives 3, while "abc" or no entry gives 1.
            maxNum = Integer.parseInt((String) ((HashMap) LoginConfig.getInstance().getParams(context).get("std_xlsb")).get("maxNum"));
            } catch (Exception e) {

            }
        }
        return maxNum;
    }

    /**
     *
     * @return 供选择的B标图片最大宽度值
     */
    public int getMaxWidth() {
        int maxWidth = 300;
        if (LoginConfig.getInstance().getParams(context).get("std_xlsb") != null) {
            try {
                // Same fallback as getMaxNum, with 300 as the default.
                maxWidth = Integer.parseInt((String) ((HashMap) LoginConfig.getInstance().getParams(context).get("std_xlsb")).get("maxWidth"));
            } catch (Exception e) {

            }
        }
        return maxWidth;
    }

    /**
     * 同步权限
     */
    public void syncPermissions() {
        MenuItem item = LoginConfig.getInstance().menuItemsById.get("5277533528399633516");
        // If the menu item is absent, both stored flags keep whatever the previous sync wrote.
        if (item != null) {
            // Each flag is rewritten on every sync, so an operation that has been removed clears a
            // flag set by an earlier sync.
            if (item.ops.contains("ADD"))
                AppHelper.saveBoolean(context,createSalesKey,true);
            else
                AppHelper.saveBoolean(context,createSalesKey,false);

            if (item.ops.contains("CONFIRM"))
                AppHelper.saveBoolean(context,operateSalesKey,true);
            else
                AppHelper.saveBoolean(context,operateSalesKey,false);
        }
    }
}
