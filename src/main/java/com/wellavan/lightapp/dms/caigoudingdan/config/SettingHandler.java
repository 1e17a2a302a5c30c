/*
 * Receives the reply to PurchaseConfig.requestOrderInfo and stores the price and gift permissions
 * under that config's keys.
 */
package com.wellavan.lightapp.dms.caigoudingdan.config;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PriceGiftPermissionResponse;

class SettingHandler extends Handler {
	
	final PurchaseConfig config;
	
	SettingHandler(PurchaseConfig config) {
		super();
		this.config = config;
	}
	
	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1031:{
                PriceGiftPermissionResponse response = (PriceGiftPermissionResponse) msg.obj;
                // Saves only when the reply reports success and its code is "1"; otherwise the
                // previously stored values stay. A flag absent from the reply was left false by
                // the parser, so it is saved as false.
                if (response.isSuccess()) {
                    if ("1".equals(response.code)){
                    	AppHelper.saveBoolean(ExmobiApp.getInstance(), config.modifyGiftKey, response.canModifyGift);
                    	AppHelper.saveBoolean(ExmobiApp.getInstance(), config.modifyPriceKey, response.canModifyPrice);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
