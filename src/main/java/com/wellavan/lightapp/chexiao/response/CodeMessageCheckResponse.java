/*
 * Reads only code and message from a JSON reply; accepts returns false when the body cannot be
 * parsed or has no "code", and message is kept whatever the code value is.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeMessageCheckResponse extends ChexiaoResponse {
	public String code;
	public String message;

	public CodeMessageCheckResponse() {
		super(146);
	}

	@Override
	public boolean accepts(String result) {

		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if (!json.isNull("message")) {
					message = json.getString("message");
				}
				if ("1".equalsIgnoreCase(code)) {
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
