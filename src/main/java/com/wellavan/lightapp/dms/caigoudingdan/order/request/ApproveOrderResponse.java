/*
 * Parses the approve-or-cancel reply. accepts returns true whenever the JSON has a non-null code,
 * whatever its value, and stores message when present; unparseable text or a missing code returns
 * false.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import org.json.JSONObject;

public class ApproveOrderResponse  extends OrderResponse {
	public String code;
	public String message;
	public String operateType;

	public ApproveOrderResponse() {
		super(135);
	}

	@Override
	public boolean accepts(String src) {
		try {
			JSONObject jObj = new JSONObject(src);
			if (!jObj.isNull("code")) {
				code = jObj.getString("code");
				if (!jObj.isNull("message")) {
					message = jObj.getString("message");
				}
				"1".equalsIgnoreCase(code);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
