package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of deleting a contact person; newMainId names the contact that became the main one.
 */
public class ContactSaveResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public String newMainId = "";

	public ContactSaveResponse() {
		super(5);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				newMainId = data.optString("main_id", "");
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
