package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.lightapp.kehu.net.CmResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of saving a delivery address.
 */
public class SaveAddressResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public String id = "";

	public SaveAddressResponse() {
		super(35);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				id = data.optString("id", "");
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
