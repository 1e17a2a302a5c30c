package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Deletes one linkman by id. The flag value is 4+1 = 5.
 */
public class LinkmanDeleteRequest extends CmRequest {

	public LinkmanDeleteRequest(String authCode, String linkmanId) {
		super(1 << 2 | 1 << 0);
		url = "/app/cm/client/v2/linkman_delete.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// The id is sent under the key "linkmanId", with no other parameters.
		params.put("linkmanId", linkmanId);
	}

}
