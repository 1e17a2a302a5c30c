/*
 * Keeps the response text unparsed in rawResponse, so accepts always returns true; the
 * caller-chosen type and the note are only carried alongside.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

public class RawStringResponse extends LoginResponse{
	
	public RawStringResponse(int type){
		super(135);
		this.type = type;
	}
	
	public int type;

	public String note;//返回时附带信息

	public String rawResponse;//返回数据

	@Override
	public boolean accepts(String responsestr) {
		try {

			this.rawResponse = responsestr;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
