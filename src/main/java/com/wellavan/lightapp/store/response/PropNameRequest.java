/*
 * Builds request 1025, which sends only the auth-code header and no form attributes;
 * StoreReportHelper parses the reply as a DateIntervalListResponse.
 */
package com.wellavan.lightapp.store.response;

import com.wellavan.lightapp.store.upload.StoreRequest;

public class PropNameRequest extends StoreRequest {

	public PropNameRequest(String authCode) {
		super(1025);
		this.label = "/app/store/client/v1/getPropName.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
	}
}
