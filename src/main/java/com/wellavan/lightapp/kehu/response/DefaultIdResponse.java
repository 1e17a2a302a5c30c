/*
 * Reads code, message and defaultId from a flat JSON object; each becomes an empty string when its
 * key is missing, and accepts fails only when the text is not a JSON object.
 */
package com.wellavan.lightapp.kehu.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.net.CmResponse;

public class DefaultIdResponse extends CmResponse {

	public String defaultId;
	public String code;
	public String message;

	public DefaultIdResponse() {
		super(136);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject json = new JSONObject(text);

			code = json.optString("code");
			message = json.optString("message");
			defaultId = json.optString("defaultId");

			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
