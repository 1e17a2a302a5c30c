/*
 * Keeps order-module settings on one shared instance made by getInstance. Permission flags are
 * stored through AppHelper under keys that start with the class's simple name. saveMenuPermissions
 * writes the create and send flags from a menu item's ops. checkModifyPrice starts a request whose
 * reply OrderConfigHandler uses to write the price and gift flags, and the can* getters read all
 * four back with false as the default. Other settings are read again on every call from the
 * "purchaseStdOrderParam" map in LoginConfig's params, and many public methods only forward to
 * these getters.
 */
package com.wellavan.lightapp.dms.order.config;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ModifyPriceCheckRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderConfig {
    
    /**
     * Created lazily by getInstance and shared by every caller, so the permission keys and
     * customerId are common to the whole app.
     */
    private static OrderConfig instance;
    
    /**
     * These keys stay empty until getInstance fills them, so each flag is meant to be read and
     * written through the shared instance.
     */
    protected String createOrderKey = "";//是否可以新建订单
    protected String modifyPriceKey = "";//是否可以改价
    protected String modifyGiftKey = "";//是否可以改赠
    protected String sendGoodsKey = "";//是否可以供货
    /**
     * Held only in memory, unlike the permission flags, which AppHelper stores.
     */
    private String customerId;

    public static OrderConfig getInstance() {
        // The keys are filled before the instance is returned, so the first caller already sees
        // complete keys.
        if (instance == null) {
            instance = new OrderConfig();
            // getSimpleName on a new OrderConfig gives "OrderConfig", so the key becomes
            // "OrderConfigis_can_creatorder".
            instance.createOrderKey =instance.getClass().getSimpleName() +  "is_can_creatorder";
            instance.modifyPriceKey =instance.getClass().getSimpleName() + "is_can_modify_price";
            instance.modifyGiftKey =instance.getClass().getSimpleName() + "is_can_modify_gift";
            instance.sendGoodsKey =instance.getClass().getSimpleName() + "is_can_send_goods";
        }
        return instance;
    }

    
    /**********************************************************
     * 菜单权限
     ***********************************************************/
    public void saveMenuPermissions(String menuId) {
        LoginConfig config = LoginConfig.getInstance();
        // If the menu id is unknown, nothing is written and the previously stored flags stay as
        // they were.
        MenuItem item = config.menuItemsById.get(menuId);
        if (item != null) { 
            // Only the create and send flags come from the menu ops; the price and gift flags are
            // written by OrderConfigHandler after checkModifyPrice.
            AppHelper.saveBoolean(ExmobiApp.getInstance(), createOrderKey, item.ops.contains("ADD"));
            AppHelper.saveBoolean(ExmobiApp.getInstance(), sendGoodsKey, item.ops.contains("SEND_ORDER"));
        }
    }
    /**
     * 查找订单状态
     */
    public SelectableItem findOrderStatus(String code) {
        // A null or empty code returns null before the status JSON is parsed.
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        // The list is parsed again on each call and is null when the parameters are missing or
        // parsing fails.
        List<SelectableItem> list = getOrderStatuses();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The first status with a matching key wins, so a later duplicate code is never
                // returned.
                if (code.equals(list.get(i).getKey())) {
                    return list.get(i);
                }
            }
        }
        return null;
    }
    
    public boolean canCreateOrder() {
        // Reads false until saveMenuPermissions has stored a value for this key.
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), createOrderKey, false);
    }
    
    public boolean canSendGoods() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), sendGoodsKey, false);
    }
    
    /**
     * 检查改价
     * @param orderId
     */
    public void checkModifyPrice(String orderId) {
        // An Android Handler made with no arguments binds to the calling thread's Looper, so this
        // method must run on a thread that has one, such as the UI thread.
        OrderConfigHandler handler = new OrderConfigHandler(OrderConfig.this);
        String token = LoginConfig.getInstance().getToken(
                ExmobiApp.getInstance());
        ModifyPriceCheckRequest request = new ModifyPriceCheckRequest(token, orderId);
        // Runs asynchronously, so canModifyPrice and canModifyGift return their earlier values
        // until the reply has been handled.
        new OrderRequestThread(handler, request).start();
    }
    
    /**
     * 获取图片路径前缀
     */
    public String getPictureUrlPrefix() {
        String prex = "";
        HashMap<String, Object> map = (HashMap) LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam");
        
        // If the parameter map is missing or has no "pictureUrlProfix" entry, the prefix stays
        // empty.
        if (map != null && map.containsKey("pictureUrlProfix")) {
            String suffix = StringUtils.getUrlSuffix();
            // The configured value is followed by whatever StringUtils.getUrlSuffix returns.
            prex = (String) map.get("pictureUrlProfix") + suffix;
        }
        return prex;
    }
    
    /**
     * 是否可以改价
     */
    public boolean canModifyPrice() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), modifyPriceKey, false);
    }
   
    
    /**
     * 是否控制库存
     */
    public boolean isRelInventory() {
        
        // True only when the parameter map exists and "isRelInventory" is exactly the String
        // "true"; "TRUE" or a Boolean true both give false, because String.equals needs a String
        // with the same characters.
        return LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam") != null
                && "true".equals(((HashMap) LoginConfig
                        .getInstance().getParams(ExmobiApp.getInstance())
                        .get("purchaseStdOrderParam"))
                        .get("isRelInventory"));
     
    }
    
    /**
     * 是否控制无促最低成本价
     */
    public boolean isNoLowCostPriceControlled() {
        
        // Same rule as isRelInventory, applied to the "isCtrNoLowCostPrice" entry.
        return LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam") != null
                && "true".equals(((HashMap) LoginConfig
                        .getInstance().getParams(ExmobiApp.getInstance())
                        .get("purchaseStdOrderParam"))
                        .get("isCtrNoLowCostPrice"));
     
    }
    
    /**
     * 是否允许选择
     */
    public boolean isSelectAllowed() {
        
        // Same rule, applied to the "allowSelect" entry.
        return LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam") != null
                && "true".equals(((HashMap) LoginConfig
                        .getInstance().getParams(ExmobiApp.getInstance())
                        .get("purchaseStdOrderParam"))
                        .get("allowSelect"));
     
    }
    
    /**
     * 最大数量，默认为 1
     */
    public int getMaxNum() {
        if (LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam") != null ) {
            try {
                // The value must be a numeric String; for example "5" returns 5, and "-3" is
                // returned unchanged because no range is checked.
                return Integer.parseInt((String) ((HashMap) LoginConfig
                        .getInstance().getParams(ExmobiApp.getInstance())
                        .get("purchaseStdOrderParam"))
                        .get("maxNum"));
            } catch (Exception e) {
                // A missing key (parseInt on null), text that is not a number, or a value that is
                // not a String all end here and give 1.
                return 1;
            }
        }
        return 1;
    }
    
    /**
     * 最大宽度，默认为 300
     */
    public int getMaxWidth() {
        if (LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam") != null ) {
            try {
                // Parsed the same way as getMaxNum; for example "480" returns 480.
                return Integer.parseInt((String) ((HashMap) LoginConfig
                        .getInstance().getParams(ExmobiApp.getInstance())
                        .get("purchaseStdOrderParam"))
                        .get("maxWidth"));
            } catch (Exception e) {
                // Any parse or cast failure gives the default width of 300.
                return 300;
            }
        }
        return 300;
    }
    
    /**
     * 是否默认支持，此处默认 false
     */
    public boolean isEnabledByDefault() {
        return false;
    }
    
    /**
     * 是否允许自由添加赠品
     */
    public boolean isFreeAddGiftAllowed() {
        // Same "true" rule, applied to "allowFreeAddGift"; isShowUnit also depends on this result.
        return LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam") != null
                && "true".equals((String) ((HashMap) LoginConfig
                        .getInstance().getParams(ExmobiApp.getInstance())
                        .get("purchaseStdOrderParam"))
                        .get("allowFreeAddGift"));
    }
    
    /**
     * 是否允许经销商修改Order
     */
    public boolean isJxsModifyOrderAllowed() {
        return LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam") != null
                && "true".equals((String) ((HashMap) LoginConfig
                        .getInstance().getParams(ExmobiApp.getInstance())
                        .get("purchaseStdOrderParam"))
                        .get("allowJxsModifyOrder"));
    }
    
    /**
     * 是否可以修改赠品
     */
    public boolean canModifyGift() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), modifyGiftKey, false);
    }
    /**
     * 记下当前选择的客户ID（购物车选择客户时设置）
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    /** 进入订单菜单时保存该菜单的权限 */
    public void createOrderKey(String menuId) {
        saveMenuPermissions(menuId);
    }

    public SelectableItem getStatusItem(String code) {
        return findOrderStatus(code);
    }

    /**
     * Like getStatusList, this returns a freshly parsed list that may be null.
     */
    public List<SelectableItem> getOrderStatusList() {
        return getOrderStatuses();
    }

    public List<SelectableItem> getStatusList() {
        return getOrderStatuses();
    }

    /**
     * getFormPrefix, getPrefix, getConfigValue and getOrderKey all return the picture URL prefix.
     */
    public String getFormPrefix() {
        return getPictureUrlPrefix();
    }

    public String getPrefix() {
        return getPictureUrlPrefix();
    }

    public String getConfigValue() {
        return getPictureUrlPrefix();
    }

    /**
     * The picture count limit is getMaxNum, so it is 1 unless "maxNum" parses.
     */
    public int getMaxPicCount() {
        return getMaxNum();
    }

    public int getPicWidth() {
        return getMaxWidth();
    }

    public boolean isAllowSelect() {
        return isSelectAllowed();
    }

    public boolean isEnabled() {
        return isEnabledByDefault();
    }

    public boolean isGiftModifiable() {
        return canModifyGift();
    }

    /** 是否控制库存 */
    public boolean isOrderCheckEnabled() {
        // isOrderCheckEnabled and isOrderEnabled both report the same inventory setting.
        return isRelInventory();
    }

    /** 是否控制最低价 */
    public boolean isPriceCheckEnabled() {
        // isPriceCheckEnabled and isOrderEditable both report the same lowest-cost setting.
        return isNoLowCostPriceControlled();
    }

    /** 是否可以改价 */
    public boolean isFlagChecked() {
        return canModifyPrice();
    }

    /** 是否控制库存（商品编辑页） */
    public boolean isOrderEnabled() {
        return isRelInventory();
    }

    /** 是否控制最低价（购物车） */
    public boolean isOrderEditable() {
        return isNoLowCostPriceControlled();
    }

    public boolean isCanModifyPrice() {
        return canModifyPrice();
    }

    /** 图片目录 */
    public String getOrderKey() {
        return getPictureUrlPrefix();
    }

    /** 选商品时是否单选（与采购订单相同的设置） */
    public boolean isSingleMode() {
        // Reads PurchaseConfig, so purchase orders and this screen share one setting.
        return PurchaseConfig.getInstance().isOrderOptionEnabled();
    }

    /** 选商品时是否显示单位：允许自由添加赠品时显示 */
    public boolean isShowUnit() {
        return isFreeAddGiftAllowed();
    }

    /**
     * 获取订单状态
     */
    public List<SelectableItem> getOrderStatuses() {
        if (LoginConfig
                .getInstance().getParams(ExmobiApp.getInstance())
                .get("purchaseStdOrderParam") != null ) {
            // "orderStatusInfo" is expected to hold a JSON array string of objects with "code" and
            // "name".
            String responseURI = (String) ((HashMap) LoginConfig
                    .getInstance().getParams(ExmobiApp.getInstance())
                    .get("purchaseStdOrderParam"))
                    .get("orderStatusInfo");
            // Any exception, including a null string or a malformed element, discards the whole
            // partial list and returns null.
            try {
                List<SelectableItem> buffer = new ArrayList<SelectableItem>();
                JSONArray array = new JSONArray(responseURI);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // getString throws when "code" or "name" is missing, so one incomplete element
                    // makes the whole method return null rather than just skipping that element.
                    if (obj != null && !StringUtils.isEmpty(obj
                            .getString("code")) && !StringUtils.isEmpty(obj.getString("name"))) {// 如果编码和名字不为空时才添加
                        String code = obj.getString("code");
                        String name = obj.getString("name");
                        // When isOriginTypeOne is false, every valid status is kept; when it is
                        // true, the three codes below are dropped.
                        if (!LoginConfig
                                .getInstance().isOriginTypeOne()) {
                            buffer.add(new SelectableItem(code, name));
                        } else {
                            // For example, with origin type one, the codes [XS_DQR, A] produce
                            // only A.
                            if (!"XS_YQX"
                                    .equals(code)
                                    && !"XS_DQR"
                                            .equals(code)
                                    && !"XS_FHZ"
                                            .equals(code)) {
                                buffer.add(new SelectableItem(code, name));
                            }
                        }
                    }
                }
                // An input of "[]" returns an empty list, not null, so callers must handle both
                // cases.
                return buffer;
            } catch (Exception e) {
                return null;
            }
        }
        // Null when the parameter map is missing.
        return null;
    }
    
}
