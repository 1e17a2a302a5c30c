/*
 * Holds purchase-order feature switches in one lazily created shared instance. Menu permissions
 * are turned into booleans by applyPermissions and saved through AppHelper under the instance's
 * keys, so the can* getters return false until it has run for a view. Price and gift permissions
 * are fetched in the background by requestOrderInfo and saved by SettingHandler when the reply
 * arrives. The remaining switches are read from the login parameters on every call, where each is
 * true only for the exact string "true", and some are fixed at false.
 */
package com.wellavan.lightapp.dms.caigoudingdan.config;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ModifyPriceCheckRequest;
import com.wellavan.lightapp.dms.order.config.OrderConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseConfig {
    /**
     * Created on the first getInstance call and reused afterwards; its key fields are filled only
     * then.
     */
    private static PurchaseConfig instance;

    /**
     * Storage keys for the saved booleans. They stay empty until getInstance sets them, and are
     * protected so SettingHandler in this package can write the price and gift keys.
     */
    protected String createOrderKey = "";
    protected String confirmKey = "";
    protected String cancelKey = "";
    protected String modifyKey = "";

    protected String modifyPriceKey = "";
    protected String modifyGiftKey = "";

    public static PurchaseConfig getInstance() {
        if (instance == null) {
            instance = new PurchaseConfig();
            // Each key is the runtime class's simple name plus a fixed suffix, so for this class
            // createOrderKey becomes "PurchaseConfigis_can_creatorder".
            instance.createOrderKey = instance.getClass().getSimpleName() + "is_can_creatorder";
            instance.confirmKey = instance.getClass().getSimpleName() + "is_can_confirm";
            instance.modifyKey = instance.getClass().getSimpleName() + "is_can_modify";
            instance.cancelKey = instance.getClass().getSimpleName() + "is_can_cancel";
            instance.modifyPriceKey = instance.getClass().getSimpleName() + "is_can_modify_price";
            instance.modifyGiftKey = instance.getClass().getSimpleName() + "is_can_modify_gift";
        }
        return instance;
    }

    /**
     * Looks up the logged-in menu entry for viewId and saves one boolean per operation: ADD for
     * creating, APPROVE for confirming, CANCEL for cancelling and UPDATE for modifying. Each flag
     * is written both ways, so an operation removed from the menu clears a previously saved true.
     * When no menu entry matches viewId, nothing is written and earlier values remain.
     */
    public void applyPermissions (String viewId){
        MenuItem menuItem = LoginConfig.getInstance().menuItemsById.get(viewId);
        if (menuItem != null){
            if (menuItem.ops.contains("ADD")){
                AppHelper.saveBoolean(ExmobiApp.getInstance(), createOrderKey, true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), createOrderKey, false);
            }

            if (menuItem.ops.contains("APPROVE")){
                AppHelper.saveBoolean(ExmobiApp.getInstance(),confirmKey,true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(),confirmKey,false);
            }
            if (menuItem.ops.contains("CANCEL")){
                AppHelper.saveBoolean(ExmobiApp.getInstance(),cancelKey,true);

            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(),cancelKey,false);
            }

            if (menuItem.ops.contains("UPDATE")){
                AppHelper.saveBoolean(ExmobiApp.getInstance(),modifyKey,true);

            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(),modifyKey,false);
            }
        }
    }

    /**
     * Starts a background request for the price and gift permissions of empId, using the login
     * token, and returns at once; the result reaches SettingHandler later. The handler is built
     * with no Looper argument, so this must be called on a thread that has one, such as the main
     * thread.
     */
    public void requestOrderInfo(String empId){
        SettingHandler handler = new SettingHandler(this);
        String token = LoginConfig.getInstance().getToken(ExmobiApp.getInstance());
        ModifyPriceCheckRequest getDataRequest = new ModifyPriceCheckRequest(token, empId);
        OrderRequestThread thread = new OrderRequestThread(handler, getDataRequest);
        thread.start();
    }

    /**
     * Reads the flag saved by applyPermissions and defaults to false when it was never saved.
     */
    public boolean canCreateOrder() {
        return AppHelper.getBoolean(ExmobiApp.getInstance(), createOrderKey, false);
    }

    public String getOrderConfig(){
        return OrderConfig.getInstance().getConfigValue();
    }

    /** 是否可以修改（UPDATE 权限） */
    public boolean canModify() {
        return AppHelper.getBoolean(ExmobiApp.getInstance(), modifyKey, false);
    }

    /** 是否可以退回（CANCEL 权限） */
    public boolean canReject() {
        return AppHelper.getBoolean(ExmobiApp.getInstance(), cancelKey, false);
    }

    /**
     * Price display and amount display both follow the same price-visibility parameter.
     */
    public boolean isShowPrice() {
        return isPriceVisible();
    }

    /** 是否显示金额：启用价格时显示 */
    public boolean isShowAmount() {
        return isPriceVisible();
    }

    public boolean isOtherOrderEnabled(){
        return false;
    }

    public boolean isOrderStatusEnabled(){
        return OrderConfig.getInstance().isEnabled();
    }

    public boolean isOrderOptionEnabled(){
        return false;
    }

    /**
     * Each lookup fetches the parameter map again. The result is true only when the
     * purchaseStdOrderParam group exists and its purchaseNeedSuggest entry equals "true" exactly;
     * "TRUE", a missing group or a missing entry all give false. A group that is not a HashMap
     * makes the cast throw ClassCastException.
     */
    public boolean needSuggest() {
        return (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")!=null
                && ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("purchaseNeedSuggest")!=null
                && (((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("purchaseNeedSuggest")).equals("true")); 
    }
    
    public boolean isExtraOptionEnabled(){
        return false;
    }

    /**
     * Same pattern as needSuggest, but reads priceVisible from the stdProductParam group.
     */
    public boolean isPriceVisible(){
       return (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("stdProductParam")!=null
                && ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("stdProductParam")).get("priceVisible")!=null
                && (((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("stdProductParam")).get("priceVisible")).equals("true"));
    }

    public boolean needAppraise() {

       return (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")!=null
               && ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("inhouseNeedAppraise")!=null
               &&  (((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("inhouseNeedAppraise")).equals("true"));

    }

    /**
     * Reads signNeedPhoto from the std_mendian group rather than from the purchase group.
     */
    public boolean needSignPhoto() {

       return (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("std_mendian")!=null
                && ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("std_mendian")).get("signNeedPhoto")!=null
                && (((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("std_mendian")).get("signNeedPhoto")).equals("true"));

    }

    public boolean needShowLogistics(){

      return (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")!=null
                && ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("needShowLogistics")!=null
                && (((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("needShowLogistics")).equals("true"));
    }

    public boolean canModifyZyOrder(){

       return (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")!=null
                && ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowModifyZyOrder")!=null
                && (((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowModifyZyOrder")).equals("true"));
    }

    public boolean canCancelZyOrder(){

        return (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")!=null
                && ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowCancelZyOrder")!=null
                && (((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowCancelZyOrder")).equals("true"));
    }

    public boolean needInventoryCheck(){

        return (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")!=null
                && ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("checkInventoryVerification")!=null
                && (((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("checkInventoryVerification")).equals("true"));
    }

    /**
     * Builds a code/name list from the JSON array text in the purchaseDefinedStatusInfo entry of
     * purchaseStdOrderParam. Returns null when the group is missing or when parsing throws, which
     * also discards entries already collected; an empty array gives an empty list. For
     * [{"code":"A","name":"Open"},{"code":"","name":"X"}] the result holds only A/Open, because
     * entries with an empty code or name are skipped.
     */
    public List<SelectableItem> getDefinedStatusList(){

        List<SelectableItem> definedStatusList = null;
        if (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam") != null){
            String definedJson = ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("purchaseDefinedStatusInfo");
            try {
                definedStatusList = new ArrayList<SelectableItem>();
                JSONArray jsonArray = new JSONArray(definedJson);

                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when code or name is absent, so one entry lacking either
                    // key makes the whole result null instead of being skipped.
                    if (jsonObject != null && !StringUtils.isEmpty(jsonObject.getString("code")) && !StringUtils.isEmpty(jsonObject.getString("name")))
                    definedStatusList.add(new SelectableItem(jsonObject.getString("code"), jsonObject.getString("name")));
                }

            }catch (Exception e){
                definedStatusList = null;
            }
        }
        return definedStatusList;
    }

}
