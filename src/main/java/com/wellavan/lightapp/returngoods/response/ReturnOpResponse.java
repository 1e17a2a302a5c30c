/*
 * Reads a JSON reply for a return operation that carries only an outcome. accepts stores code, and
 * stores message when code is not "1". The result is false when the code key is absent, so callers
 * still read code to learn success.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOpResponse extends ReturnResponse {

	public String code;
	public String message;

	public ReturnOpResponse() {
		super(503);
	}

	@Override
	public boolean accepts(String content) {
		boolean result = true;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("code")) {
				code = jsonObject.getString("code");
				if (! "1".equalsIgnoreCase(code)) {
					if (jsonObject.has("message")) {
						message = jsonObject.getString("message");
					}
				}
			} else {
				result = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
