/*
 * Posts cmId as data.id under code 1032, which createResponse answers with
 * ModifyPriceCheckResponse; its result is true only for code 1 with data true.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;

public class StocktakeCheckRequest extends OrderCommand {
	public StocktakeCheckRequest(String authCode, String cmId){
		super(1032);
		label = "/app/dms/client/v1/purchasemanage_checkTodayHasPanDianBill.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		attributes.put("data.id", cmId);
	}
}
