/*
 * Posts cmId as data.id under code 1031. For that code createResponse builds
 * PriceGiftPermissionResponse, not ModifyPriceCheckResponse.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;

public class ModifyPriceCheckRequest extends OrderCommand {
	public ModifyPriceCheckRequest(String authCode, String cmId){
		super(1031);
		label = "/app/dms/client/v1/purchasemanage_checkCanModifyPriceAndGift.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		attributes.put("data.id", cmId);
	}
}
