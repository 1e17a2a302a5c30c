/*
 * Handles the stock reply posted by ApiThread on the thread whose looper the handler was built on,
 * and turns it into Callback2 calls. A reply that succeeds with code "1" has its products checked
 * against the offline product store. If any product is missing, a customer reload runs first and
 * its callback later calls notifySaveResult. Otherwise the prices are saved at once. Every other
 * reply ends in onFail, carrying the server message or a timeout text, and then onFinish.
 */
package com.wellavan.lightapp.dms.kucunpandian.action;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dms.kucunpandian.message.ProductStockResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;

import java.util.List;

final class CheckResultHandler extends Handler {
	
	final CarSaleHelper.Callback2 callback ;
	
	CheckResultHandler(CarSaleHelper.Callback2 callback) {
		this.callback = callback;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	// msg.obj must be a ProductStockResponse; any other object throws ClassCastException here.
    	ProductStockResponse response = (ProductStockResponse)msg.obj;
        String message = response.message;
		// An empty server message is replaced by the connect-timeout text, which both failure
		// branches report.
		if(TextUtils.isEmpty(message)){
			message = ExmobiApp.getInstance().getString(R.string.connect_timeout);
		}
        if(response.isSuccess() && "1".equals(response.code)){
        	// 本地缺少返回的商品时先同步数据，再保存
        	boolean needSyncCustomer = false;
			// Stops at the first product id with no local row; with three products where the
			// second is unknown, the third is never queried.
			for(int i = 0; i < response.products.size(); i++) {
				ProductQuery productQuery = new ProductQuery();
				productQuery.productId = response.products.get(i).getId();
				List<Product> select = 
						OfflineProductStore.getInstance(ExmobiApp.getInstance()).queryProducts(productQuery);
				if(select == null || select.size() == 0) {
					needSyncCustomer = true;
					break;
				}
			}
			// Passing this handler and the response along makes the save happen later from
			// CheckResultCallback instead of here.
			if(needSyncCustomer) {
				CustomerLoader.loadCustomers(ExmobiApp.getInstance(), true, true, 
						new CheckResultCallback(this, response));
			} else {
				notifySaveResult(callback, response);
			}
        }else if("2".equals(response.code)){
			if(callback != null) {
				callback.onFail(message);
				callback.onFinish();
			}
		}else{
			if(callback != null) {
				callback.onFail(message);
				callback.onFinish();
			}
        }
       
    }
	
	/**
	 * Reports success only when updatePrices returns non-null; a null return becomes onFail with
	 * the local-update-failure text. Both outcomes end with onFinish. A null callback skips
	 * reporting, but the prices are still written.
	 */
	final void notifySaveResult(final CarSaleHelper.Callback2 callback, final ProductStockResponse response) {
		boolean saveOk = (null != OfflineProductStore.getInstance(ExmobiApp.getInstance()).updatePrices(response.products));
		if(saveOk){
			if(callback != null) {
				callback.onSuccess();
				callback.onFinish();
			}
		}else{
			if(callback != null) {
				callback.onFail(ExmobiApp.getInstance().getString(R.string.local_data_update_failure));
				callback.onFinish();
			}
		}
	}
}
