/*
 * Reads a JSON reply's code, and its message only when code is not "1" (ignoring case); accepts
 * returns false only when the body cannot be parsed or lacks "code", so a non-"1" code still
 * counts as accepted.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeMessageResponse extends ChexiaoResponse {
	public String code;
	public String message;

	public CodeMessageResponse() {
		super(137);
	}

	@Override
	public boolean accepts(String result) {
		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if (!"1".equalsIgnoreCase(code) && !json.isNull("message")) {
					message = json.getString("message");
				}
			} else
				isSucc = false;
		} catch (JSONException e) {
			e.printStackTrace();
			isSucc = false;
		}

		return isSucc;
	}

}
