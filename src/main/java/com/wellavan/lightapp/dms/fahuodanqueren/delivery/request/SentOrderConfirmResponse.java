/*
 * Parses the JSON reply to a delivery-order confirmation into public fields. A code of "1" fills
 * sentId, and any other code fills message. accepts returns true whenever a non-null code exists,
 * whatever its value, and false when code is missing or any JSON call throws.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery.request;

import org.json.JSONObject;

import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryResult;

/**
 * 发货单确认响应
 */
public class SentOrderConfirmResponse extends DeliveryResult{
	
    public SentOrderConfirmResponse() {
        super(103);
    }


    public String sentId;
    public String code;
    public String message;
	@Override
	public boolean accepts(String data) {
		try {
			JSONObject responseObj = new JSONObject(data);
			if(!responseObj.isNull("code")){
				code = responseObj.getString("code");
				if("1".equalsIgnoreCase(code)){
					if(!responseObj.isNull("sent_id")){
						sentId = responseObj.getString("sent_id");
					}
				}else{
					if(!responseObj.isNull("message")){
						message = responseObj.getString("message");
					}
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
