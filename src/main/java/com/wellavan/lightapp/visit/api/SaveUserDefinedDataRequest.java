/*
 * Builds the form-encoded saveData request under id 712. Its URL sits under /app/user_defined
 * instead of /app/customer_visit, while the header setup and the copying of the non-null map
 * follow the same pattern.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 *
 * 拜访表单上传
 */
public class SaveUserDefinedDataRequest extends VisitRequest {

	public SaveUserDefinedDataRequest(String authCode,
			HashMap<String, String> params) {
		super(712);
		url = "/app/user_defined/client/v1/saveData.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		this.params.putAll(params);
	}

}
