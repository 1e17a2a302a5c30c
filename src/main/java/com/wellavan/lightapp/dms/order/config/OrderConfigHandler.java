/*
 * Android Handler that receives the permission reply started by OrderConfig.checkModifyPrice and
 * stores the price and gift flags under that OrderConfig's keys.
 */
package com.wellavan.lightapp.dms.order.config;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PriceGiftPermissionResponse;

class OrderConfigHandler extends Handler{
    
    final OrderConfig config;
    
    OrderConfigHandler(OrderConfig config) {
        this.config = config;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
       
        // Only message code 1031 is handled, and its obj is cast to PriceGiftPermissionResponse;
        // every other code is ignored.
        switch (msg.what) {
            case 1031:
                PriceGiftPermissionResponse response = (PriceGiftPermissionResponse) msg.obj;
                // If the request fails or the code is not "1", nothing is saved and the flags keep
                // their earlier values, which are false if never stored.
                if (response.isSuccess() && "1".equals(response.code)) {
                    AppHelper.saveBoolean(ExmobiApp.getInstance(),config.modifyGiftKey, response.canModifyGift);
                    AppHelper.saveBoolean(ExmobiApp.getInstance(),config.modifyPriceKey, response.canModifyPrice);
                }
                break;
            default:
                break;
        }
    }

}
