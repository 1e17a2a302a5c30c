/*
 * Process-wide holder for order-module permissions and settings. syncPermissions reads the ops
 * string of one fixed menu item and stores four booleans in app preferences through AppHelper. The
 * matching getters read those booleans back, with false as the default. The other settings are
 * read on every call from the "stdOrderParam" map in the login params. fetchOrderData runs a
 * background request whose result reaches the caller's callback through OrderCallbackHandler.
 */
package com.wellavan.lightapp.order.config;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.order.api.InnerColumnSettingRequest;
import com.wellavan.lightapp.order.listener.OrderCallback;
import com.wellavan.lightapp.order.request.OrderReportThread;

import java.util.HashMap;
import java.util.List;

public class OrderConfig {

	private Context context;
	/**
	 * Created lazily on the first getInstance call, so the first context passed in is the one
	 * kept.
	 */
	private static OrderConfig instance;
	private String createOrderKey =  "is_can_creatorder";
	private String operateOrderKey = "is_can_operateorder";
	private String modifyVerifyKey = "is_can_modify_verify";
	private String backConfirmKey = "is_can_back_confirm_order";
	
	private OrderConfig(Context context) {
		// Holding the application context keeps the singleton from referencing a shorter-lived
		// context.
		this.context = context.getApplicationContext();
	}
	public static OrderConfig getInstance(Context context){
		// Once the instance exists, the context argument of later calls is ignored.
		if (instance == null) {
			instance = new OrderConfig(context);
		}
		return instance;
	}
	public static String getPictureUrlPrefix() {
		String url = "";
		HashMap<String, HashMap<String, String>> paramsMap = LoginConfig.getInstance().getParams(ExmobiApp.getInstance());
		HashMap<String, String> stdOrderMap = (HashMap<String, String>) paramsMap.get("stdOrderParam");
		// Returns "" when stdOrderParam is missing or lacks the key, which is spelled
		// "pictureUrlProfix". Otherwise the prefix gets StringUtils.getUrlSuffix() appended.
		if (stdOrderMap == null || !stdOrderMap.containsKey("pictureUrlProfix")) {
			return url;
		}
		url = stdOrderMap.get("pictureUrlProfix");
		url += StringUtils.getUrlSuffix();
		return url;
	}
	
	public void fetchOrderData(OrderCallback callback){
		InnerColumnSettingRequest req = new InnerColumnSettingRequest(LoginConfig.getInstance().getToken(ExmobiApp.getInstance()));
		// The Handler no-argument constructor binds to the calling thread's Looper, so this method
		// must run on a thread that has one, such as the main thread.
		OrderReportThread thread=new OrderReportThread(new OrderCallbackHandler(this, callback), req);
		thread.start();
		// onStart is called after start(). On a Looper thread, the handler cannot process the
		// result until this method returns, so onStart still comes first.
		if(callback!=null)
			callback.onStart();
	}
	
	public boolean canCreateOrder(){ 
		// Returns false until syncPermissions has stored a value.
		return AppHelper.getBoolean2(context, createOrderKey, false);
	}
	
	/** 是否可以新增订单 */
	public boolean canAddOrder() {
		return canCreateOrder();
	}

	public boolean canOperateOrder(){
		return AppHelper.getBoolean2(context, operateOrderKey, false);
	}
	
	/**
	 * 是否可以退货审核
	 */
	public boolean canBackConfirmOrder(){

		return AppHelper.getBoolean2(context, backConfirmKey, false);
	}
	
	/** The same setting as isPriceModify, as the car-sale line screen names it. */
	public boolean isPriceEditable() {
		return isPriceModify();
	}

	public boolean isPriceModify() {
		// True only when stdOrderParam exists and its isPriceModify entry equals "true" exactly.
		// "TRUE" or a missing key gives false. The later flag readers follow the same rule with
		// their own keys.
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isPriceModify") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isPriceModify").equals("true") ) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isRelInventory() {
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isRelInventory") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isRelInventory").equals("true") ) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isDealerStore() {
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isDealerStore") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isDealerStore").equals("true") ) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean canOrderWithoutVerify() {
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("canOrderNoVerfyCus") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("canOrderNoVerfyCus").equals("true") ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 产品限量
	 */
	public boolean isModifyVerify() {
		return AppHelper.getBoolean2(context, modifyVerifyKey, false);
	}
	
	public boolean isDistAmountModifiable() {
		// Unlike the other readers, a missing isDistAmountModify key counts as true. Only a
		// present value other than "true", or a missing stdOrderParam map, gives false.
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null &&
				( ((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isDistAmountModify") == null ||
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isDistAmountModify").equals("true") ) ) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isCtrNoLowCostPrice() {
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isCtrNoLowCostPrice") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isCtrNoLowCostPrice").equals("true") ) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isSelectAllowed() {
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("allowSelect") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("allowSelect").equals("true") ) {
			return true;
		} else {
			return false;
		}
	}
	
	public int getMaxNum() {
		int result = 1;
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null) {
			try {
				// A missing key makes parseInt(null) throw, as does a non-numeric value. Either
				// way the default of 1 is kept.
				result = Integer.parseInt(((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("maxNum"));
			}catch (Exception e) {}
		}
		return result;
	}
	
	public int getMaxWidth() {
		int result = 300;
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null) {
			try {
				// Same fallback as getMaxNum, with 300 as the default.
				result = Integer.parseInt(((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("maxWidth"));
			}catch (Exception e) {}
		}
		return result;
	}
	
	public boolean isUnsupported(){
		// Constant false regardless of settings.
		return false;
	}

	
	public boolean canFreedomAddGift() {
		if(LoginConfig.getInstance().getParams(context).get("stdOrderParam") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isCanFreedomAddGift") != null &&
				((HashMap<String, String>)LoginConfig.getInstance().getParams(context).get("stdOrderParam")).get("isCanFreedomAddGift").equals("true") ) {
			return true;
		} else {
			return false;
		}
	}
	public void syncPermissions(){
		// When this menu item is absent, the four stored flags keep whatever the previous sync
		// saved.
		MenuItem item = LoginConfig.getInstance().menuItemsById.get("7885838860315682058");
		if(item!=null){
			String actions=item.ops;
			// This is a substring test on the whole ops string, not a match on separate entries.
			if(actions.contains("ADD")){
				AppHelper.saveBoolean(context, createOrderKey, true);
			}else{
				AppHelper.saveBoolean(context, createOrderKey, false);
			}
			// BACK_CONFIRM is removed first so that it alone does not grant confirm rights. For
			// example, "ADD,BACK_CONFIRM" becomes "ADD," and gives false, while
			// "CONFIRM,BACK_CONFIRM" keeps "CONFIRM" and gives true.
			if(actions.replace("BACK_CONFIRM", "").contains("CONFIRM")){
				AppHelper.saveBoolean(context, operateOrderKey, true);
			}else{
				AppHelper.saveBoolean(context, operateOrderKey, false);
			}
			if(actions.contains("BACK_CONFIRM")){ //退货审核
				AppHelper.saveBoolean(context, backConfirmKey, true);
			}else{
				AppHelper.saveBoolean(context, backConfirmKey, false);
			}
			if(actions.contains("MODIFY_VERIFY")){ //产品限量
				AppHelper.saveBoolean(context, modifyVerifyKey, true);
			}else{
				AppHelper.saveBoolean(context, modifyVerifyKey, false);
			}
		}
	}

}
