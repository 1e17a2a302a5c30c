/*
 * Sign-save request (code 1003) that posts the token, order id, customer id, storehouse and a
 * single products string as form fields, with Content-Type and auth-code in extras.
 */
package com.wellavan.lightapp.dms.huidanqueren.request.message;

import com.wellavan.lightapp.dms.huidanqueren.request.ReceiptConfirmRequest;

public class SaveSignRequest extends ReceiptConfirmRequest {
	
	public SaveSignRequest(String authCode, String cmId, String orderId,
			String products, String storehouse, String token) {
		super(1003);

		label = "/app/dms/client/v1/saveOrderSign.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}

		attributes.put("conditions.token", token);
		attributes.put("conditions.sent_id", orderId);
		attributes.put("conditions.cm_id", cmId);
		attributes.put("conditions.products", products);
		attributes.put("conditions.to_storehouse", storehouse);
	}
}
