/*
 * Reads the optional code and message from the delete-department reply. accepts returns true for
 * any JSON object, and missing keys leave the fields null.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import org.json.JSONObject;

import com.wellavan.lightapp.deptmanager.api.ApiResponse;

public class DeleteDeptResponse  extends ApiResponse{
	public String code;
	public String message;
	
	public DeleteDeptResponse() {
		super(106);
	}
	
	@Override
	public boolean accepts(String result) {
		boolean bParseData = false;
		try {
			// Text that is not a JSON object throws here, is caught, and accepts returns false,
			// which ApiDispatcher records as resultCode 1005.
			JSONObject json = new JSONObject(result);
			if(json.has("code")) {
				code = json.getString("code");
			}
			if(json.has("message")) {
				message = json.getString("message");
			}
			bParseData = true;
		} catch (Exception e) {
		}
		
		return bParseData;
	}
}
