/*
 * Builds the CmRequest (id 2) for the cm_saveData action, with a form-urlencoded Content-Type, the
 * auth-code header and all the caller's params copied in.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

public class SaveDataRequest extends CmRequest {
	
	public SaveDataRequest(String auth_code, HashMap<String, String> params) {
		super(2);
		this.url = "/app/cm/client/v2/cm_saveData.action";
		
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.headers.put("auth-code", auth_code);
		} catch (Exception exception) {}
		this.params.putAll(params);
		
	}
}
