/*
 * Parses a JSON reply into the public code and message fields. accepts returns true for any JSON
 * object with a code key, whatever its value, and returns false otherwise or when parsing fails.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import org.json.JSONObject;

public class ResponseWithCode extends ChexiaoResponse {
	public String code;
	public String message;
	public int statusValue;

	public ResponseWithCode() {
		super(259);
	}

	@Override
	public boolean accepts(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);

			// has is true even when the key maps to JSON null, unlike the isNull checks in
			// ResponseWithId and ResultCodeMessage.
			if (jsonObj.has("code")) {
				code = jsonObj.getString("code");
				if (jsonObj.has("message")) {
					message = jsonObj.getString("message");
				}
				if ("1".equalsIgnoreCase(code)) {

				}

				return true;

			}
		} catch (Exception e) {
			// If a later step fails, for example reading message, the method still returns false,
			// but code stays set.
			return false;
		}

		return false;
	}

}
