/*
 * Posts only the auth-code and content-type headers, with no form fields, under code 1025, which
 * createResponse answers with ExtInfoResponse.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;

public class ColumnSettingRequest extends OrderCommand {
	public ColumnSettingRequest(String authCode){
		super(1025);
		label = "/app/dms/client/v1/purchasemanage_getPurchaseInnerOrDefinedColumnSettingInfo.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}
}
