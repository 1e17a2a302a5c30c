/*
 * Builds the request that fetches one delivery note: code 1004, the sent-data action path, form
 * content type and auth-code, and the given id sent as conditions.sent_id.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery.request;

import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryRequest;

import java.util.HashMap;

public class SentDataRequest extends DeliveryRequest {

	public SentDataRequest(String authCode, String sentId) {
		super(1004);
		this.label = "/app/dms/client/v1/getSentDataByCondition.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			this.extras.put("auth-code", authCode);
		} catch(Exception e) {
			
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("conditions.sent_id", sentId);
		
		this.attributes.putAll(params);
	}

}
