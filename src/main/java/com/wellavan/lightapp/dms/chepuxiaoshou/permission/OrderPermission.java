/*
 * Keeps the user's order permissions as booleans saved through AppHelper and read back with false
 * as the default, so every check is false until a value is saved. updateCreateOrder takes the
 * create-order flag from the login menu. requestConfig starts a background request, and
 * ConfigHandler writes its reply under the price and gift keys. The count-zero and special-order
 * checks are fixed at false.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.permission;

import android.os.Handler;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ModifyPriceCheckRequest;

public class OrderPermission {
	protected String orderKey  = "";
	protected String modifyPriceKey  = "is_can_modify_price";
	protected String modifyGiftKey  = "is_can_modify_gift";
	
	private static OrderPermission instance=null;
	public static OrderPermission getInstance() {
        if (instance == null) {
            instance = new OrderPermission();
            // Set once, when the single instance is created: the simple class name plus the
            // suffix, giving "OrderPermissionis_can_creatorder".
            instance.orderKey  = instance.getClass().getSimpleName()+"is_can_creatorder";
        }
       
        return instance;
    }

	/**
	 * @desc 更新用户的当前权限是否允许进入创建订单界面
	 * */
	public void updateCreateOrder(String createOrderId){
			MenuItem item = com.wellavan.base.login.mainview.LoginConfig.getInstance().menuItemsById.get(createOrderId);
			// An id that is not in the menu leaves the saved flag unchanged; a found item allows
			// creation only when its ops contain "ADD".
			if(item != null){
				if(item.ops.contains("ADD")){
					AppHelper.saveBoolean(ExmobiApp.getInstance(), orderKey, true);
				}else{
					AppHelper.saveBoolean(ExmobiApp.getInstance(), orderKey, false);
				}
			}
	}
	
	/***
	 * 请求是否允许修改价格、是否允许修改赠品的配置
	 */
	public void requestConfig(String orderid){
		// A new handler is made on each call, on the calling thread, so that thread needs a Looper
		// for the reply to be delivered.
		Handler hander = new ConfigHandler(this);
		String token = com.wellavan.base.login.mainview.LoginConfig.getInstance()
				.getToken(ExmobiApp.getInstance());
		ModifyPriceCheckRequest mpRequest = new ModifyPriceCheckRequest(token, orderid);
		OrderRequestThread th = new OrderRequestThread(hander, mpRequest);
		th.start();
	}
	
	/**
	 * 是否有下单权限
	 */
	public boolean canCreateOrder(){
		return AppHelper.getBoolean2(ExmobiApp.getInstance(), orderKey, false);
	}
	/**
	 * 是否允许修改价格
	 */
	 public boolean canModifyPrice(){
		 return AppHelper.getBoolean2(ExmobiApp.getInstance(), modifyPriceKey, false);
	 }
	/**
	 * 是否允许数量为0: never for these orders, as the distributor carts (DmsCartAdapter) refuse a
	 * zero count
	 */
	public boolean isCountCanZero() {
		return false;
	}
	/**
	 * 是否允许特价订单
	 */
	 public boolean isSpecialOrderAllowed(){
		 return false;
	 }
	/**
	 * 是否允许修改赠品
	 */
	 public  boolean canModifyGift(){
		 return   AppHelper.getBoolean2(ExmobiApp.getInstance(), modifyGiftKey, false);
	 }
}
