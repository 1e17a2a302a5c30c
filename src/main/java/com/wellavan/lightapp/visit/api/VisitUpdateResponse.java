/*
 * Carries the VisitInfo being updated and reads the reply's code and message. accepts returns true
 * unless parsing throws.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class VisitUpdateResponse extends VisitResponse {
	
	public String resultCode = "";
	public String resultMessage = "";
	public VisitInfo visitPlan;
	
	public VisitUpdateResponse(VisitInfo visitPlan) {
		super(106);
		// The plan is only held here for the caller to read back; accepts never reads it.
		this.visitPlan = visitPlan;
		
	}
	
	@Override
	public boolean accepts(String result) {
		boolean isOk = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			if(jsonObject.has("code")){
				resultCode = jsonObject.getString("code");
			}
			if(jsonObject.has("message")){
				resultMessage = jsonObject.getString("message");
			}
			
			isOk = true;
		} catch (Exception e) {
		}
		return isOk;
	}

}
