/*
 * Builds a form-encoded request to the cache data action, sending the auth code as the auth-code
 * header and the data version as multiDataVer.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

public class CacheDataRequest extends LoginRequest {

    public int version;

	public CacheDataRequest(String authCode, String dataVer) {
		super(19);

		this.url = "/client/cache_getData.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		}catch (Exception e){

		}

		params.put("multiDataVer", dataVer);
	}
}
