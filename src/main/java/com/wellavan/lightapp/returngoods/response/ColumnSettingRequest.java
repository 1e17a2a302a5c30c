/*
 * Builds a form-encoded request to the column-setting endpoint with no parameters, sending only
 * the auth code as a header.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnRequest;

public class ColumnSettingRequest extends ReturnRequest {

	public ColumnSettingRequest(String authCode) {
		super(5010);

		url = "/app/std_order/client/return/getInnerOrDefinedColumnSettingInfo.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

	}

}
