/*
 * Builds a form-encoded request to the customer-visit approve path, with the auth code as a header
 * and every entry of the caller's map copied into the parameters.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

public class ApproveVisitRequest extends VisitRequest{

	public ApproveVisitRequest(String auth_code,HashMap<String,String> data){
		super(809);
		 path = "/app/customer_visit/client/v1/approve.action";
		 headers.put("Content-Type", "application/x-www-form-urlencoded");
			// Any exception while adding the auth header is swallowed, so the request is still
			// built without it.
			try {
				headers.put("auth-code", auth_code);
			} catch (Exception e) {
			}
		params.putAll(data);
	}
}
