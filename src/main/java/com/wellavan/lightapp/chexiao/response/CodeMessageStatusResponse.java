/*
 * Keeps a JSON reply's code, plus its message when code is not "1" ignoring case; accepts returns
 * false only for a body that cannot be parsed or has no "code", so other codes are still accepted.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeMessageStatusResponse extends ChexiaoResponse {
	public String code;
	public String message;

	public CodeMessageStatusResponse() {
		super(115);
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
