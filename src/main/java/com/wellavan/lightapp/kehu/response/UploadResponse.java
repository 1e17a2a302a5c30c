package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of uploading a customer photo.
 */
public class UploadResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public String errorMsg = "";
	public String url = "";

	public UploadResponse() {
		super(38);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			errorMsg = message;
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				url = data.optString("url", "");
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
