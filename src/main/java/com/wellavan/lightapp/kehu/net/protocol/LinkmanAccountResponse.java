package com.wellavan.lightapp.kehu.net.protocol;

import com.wellavan.lightapp.kehu.net.CmResponse;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the app accounts of contact persons: contact id to account state.
 */
public class LinkmanAccountResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public HashMap<String, String> accountMap = new HashMap<String, String>();

	public LinkmanAccountResponse() {
		super(41);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				Iterator<String> keys = data.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					accountMap.put(key, data.optString(key, ""));
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
