/*
 * Reads visit_status, code and msg from a JSON reply, keeping old values for missing keys; it
 * returns false only when parsing throws.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class VisitStatusResponse extends VisitResponse {
	
	public String visitStatus ="";
	public String resultCode = "";
	public String resultMsg = "";

	public VisitStatusResponse() {
		super(103);
	}
	
	@Override
	public boolean accepts(String result) {
		boolean isOk = false;
		try{
			JSONObject jsonObject = new JSONObject(result);
			// The status is stored as the raw string the server sent.
			if(jsonObject.has("visit_status")){
				visitStatus = jsonObject.getString("visit_status");
			}
			if(jsonObject.has("code")){
				resultCode = jsonObject.getString("code");
			}
			if(jsonObject.has("msg")){
				resultMsg = jsonObject.getString("msg");
			}
			isOk = true;
		} catch (Exception e) {
		}
		return isOk;
	}

}
