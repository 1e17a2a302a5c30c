/*
 * Handles the reply to the price and gift permission request on the thread whose Looper it was
 * created on. For message 1031 it stores the two returned flags under the keys of the
 * OrderPermission it was given.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.permission;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PriceGiftPermissionResponse;

class ConfigHandler extends Handler{

	 final OrderPermission permission;
	 
	 ConfigHandler(OrderPermission orderpermission)
	    {
	        super();
	        permission = orderpermission;
	    }
	    @Override
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);
	        switch(msg.what)
	        {
	        case 1031:
	        	 PriceGiftPermissionResponse response = (PriceGiftPermissionResponse)msg.obj;
	        	 // Flags are saved only for a successful reply whose code is "1"; any other reply
	        	 // keeps the values saved before.
	        	 if (response.isSuccess() && "1".equals(response.code)) {
	        		 AppHelper.saveBoolean(ExmobiApp.getInstance(), permission.modifyGiftKey, response.canModifyGift);
	        		 AppHelper.saveBoolean(ExmobiApp.getInstance(), permission.modifyPriceKey, response.canModifyPrice);
	        	}
	            break;
	        default:
	            break;
	        }
	    }
}
