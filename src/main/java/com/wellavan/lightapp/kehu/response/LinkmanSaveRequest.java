package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Saves linkman data. The flag value is a single bit, 1<<2 = 4.
 */
public class LinkmanSaveRequest extends CmRequest {

	public LinkmanSaveRequest(String authCode, HashMap<String, String> params) {
		super(1 << 2);
		url = "/app/cm/client/v2/linkman_saveData.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// All caller parameters are copied unchanged into the request.
		this.params.putAll(params);
	}

}
