package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;
import com.wellavan.lightapp.kehu.model.PlaceBean;

public class NearbyCustomersRequest extends CmRequest {
	
	/**
	 * Builds the nearby-customers query; place must be non-null, its four fields map in order to
	 * queryStr, queryPos, queryDistId and queryTypeId.
	 */
	public NearbyCustomersRequest(String auth_code, PlaceBean place) {
		// The integer passed to the base constructor distinguishes this request from the others
		// built on CmRequest.
		super(10);
		this.url = "/app/cm/client/cmdlg_getNearbyCustomers.action";
		
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			// An exception from adding the auth-code header is swallowed, so the request is still
			// built, without that header.
			this.headers.put("auth-code", auth_code);
		} catch (Exception exception) {}
		this.params.put("queryStr", place.primary);
		this.params.put("queryPos", place.secondary);
		this.params.put("queryDistId", place.tertiary);
		this.params.put("queryTypeId", place.quaternary);
		
	}
}
