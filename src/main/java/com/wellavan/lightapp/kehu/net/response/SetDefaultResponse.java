package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.lightapp.kehu.response.ReceiveAddressResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of making a delivery address the default: the addresses again and the default's id.
 */
public class SetDefaultResponse extends ReceiveAddressResponse {

	public String defaultId = "";

	public SetDefaultResponse() {
		super();
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			boolean ok = super.accepts(text);
			defaultId = body.optString("default_id", "");
			if (!ok) {
				return false;
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
