package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of saving a contact person: the server's code and message, the approval state the
 * contact is in and, when the server asks for a confirmation first, its question.
 */
public class ContactEditResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public String approvalStatus = "";
	public String noVerifyValues = "";
	public String confirmMessage = "";
	public String tempValue = "";
	public String source = "";
	public String extraText = "";
	public String linkmanId = "";

	public ContactEditResponse() {
		super(4);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				linkmanId = data.optString("id", "");
				approvalStatus = data.optString("approval_status", "");
				noVerifyValues = data.optString("hasNoVerifyVals", "");
				confirmMessage = data.optString("confirm_message", "");
				tempValue = data.optString("temp_value", "");
				source = data.optString("source", "");
				extraText = data.optString("extra_text", "");
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
