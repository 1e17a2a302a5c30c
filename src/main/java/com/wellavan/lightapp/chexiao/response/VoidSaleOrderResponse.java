/*
 * Reads code and message from a JSON reply. Any reply whose code is present and not JSON null is
 * accepted, and the caller decides success by comparing code with "1".
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class VoidSaleOrderResponse extends ChexiaoResponse {
	public String code;
	public String message;

	public VoidSaleOrderResponse() {
		super(114);
	}

	@Override
	public boolean accepts(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);

			if (!jsonObj.isNull("code")) {
				this.code = jsonObj.getString("code");
				// message is read only when code is not "1" (compared case-insensitively). For
				// example, {"code":"0","message":"m"} sets message to m, but
				// {"code":"1","message":"m"} does not.
				if (!"1".equalsIgnoreCase(this.code)
						&& !jsonObj.isNull("message")) {
					message = jsonObj.getString("message");
				}

				return true;

			}
		} catch (JSONException e) {
			e.printStackTrace();

			return false;
		}

		return false;
	}

}
