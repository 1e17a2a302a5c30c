/*
 * Extracts code, message and the keyid inside data from a JSON reply; a JSON error makes accepts
 * return false.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyIdResponse extends LoginResponse{
	public String code, message, keyId;

	public KeyIdResponse() {
		super(109);
	}

	@Override
	public boolean accepts(String s) {
		try {
			//e.g. {"code":"0","message":"密码不正确"}
			JSONObject jsonObject = new JSONObject(s);
			// optString gives an empty string for a missing key.
			this.code = jsonObject.optString("code");
			this.message = jsonObject.optString("message");

			if(jsonObject.has("data")){
				// Throws if data is not an object, which fails the response.
				JSONObject subObject = jsonObject.getJSONObject("data");
				this.keyId = subObject.optString("keyid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
