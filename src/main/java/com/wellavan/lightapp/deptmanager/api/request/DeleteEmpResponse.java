/*
 * Parses the delete-employee reply. Unlike the department reply, code and message default to "0"
 * and "", so a JSON object lacking either key still leaves non-null values.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import org.json.JSONObject;

import com.wellavan.lightapp.deptmanager.api.ApiResponse;

public class DeleteEmpResponse extends ApiResponse{
	public String code="0";
	public String message="";
	
	public DeleteEmpResponse() {
		super(108);
	}
	
	@Override
	public boolean accepts(String result) {
		boolean bParseData = false;
		try {
			// Any body that is not a JSON object throws and is caught here, so accepts returns
			// false and nothing is changed.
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
