/*
 * Builds a form-encoded request for the credit detail action, sending the auth code as a header
 * and copying the caller's parameters.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class CreditDetailRequest extends CmRequest {
	public CreditDetailRequest(String authcode,HashMap<String,String>params) {
		super(14);
		this.path="/app/cm/client/cm_creditDetail.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try{
		headers.put("auth-code", authcode);
		}catch(Exception e){}
		this.params.putAll(params);
	}
}
