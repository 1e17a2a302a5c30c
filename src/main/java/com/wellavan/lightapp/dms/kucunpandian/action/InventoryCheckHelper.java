/*
 * Static entry points for inventory counting. They cache whether the user's menu entry grants the
 * VERIFY operation, read that cached flag back, and start the stock request on a background
 * ApiThread.
 */
package com.wellavan.lightapp.dms.kucunpandian.action;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dms.kucunpandian.message.StockListRequest;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiThread;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

/**
 * 
 * <p>
 * 库存盘点辅助类. <br>
 * </p>
 */
public class InventoryCheckHelper {
	
	/**
	 * When no menu item matches appId, the stored flag is left untouched, so any earlier value
	 * remains.
	 */
	public static void saveVerifyPermission(String appId){
		MenuItem worksItem = LoginConfig.getInstance().menuItemsById.get(appId);
		if(worksItem !=null){
			if(worksItem.ops.contains("VERIFY")){
				
				AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_VERIFY", true);
				
			}else{
			
				AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_VERIFY", false);

			}
		}
	}
	
	/**
	 * onStart fires on the calling thread before the request is built; the handler created below
	 * delivers the remaining callbacks.
	 */
	public static void requestInventoryCheck(String userId, String companyId, final CarSaleHelper.Callback2 callback){
		if(callback != null) {
			callback.onStart();
		}
		final String tokenid = LoginConfig.getInstance().getToken(ExmobiApp.getInstance());
		StockListRequest request = new StockListRequest(tokenid ,userId, companyId);
		
		new ApiThread(new CheckResultHandler(callback), request).start();
		
	}
	
	/**
	 * Defaults to false until saveVerifyPermission has stored a value.
	 */
	public static boolean canVerify() {
		return AppHelper.getBoolean2(ExmobiApp.getInstance(), "is_can_VERIFY",
				false);
	}
	
	public static boolean isProductReady() {
		return ProductPriceHelper.isProductUnitMode();
	}
	
}
