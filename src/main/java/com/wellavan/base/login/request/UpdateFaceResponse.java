/*
 * Copies code and message from a JSON reply; a parse error writes the raw reply to the error log,
 * yet accepts returns true either way.
 */
package com.wellavan.base.login.request;

import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class UpdateFaceResponse extends LoginResponse{
	
	public String code,message;
	public UpdateFaceResponse() {
		super(107);
	}
	
	@Override
	public boolean accepts(String responseString) {
		
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			
			if(jsonObject.has("code")){
				this.code = jsonObject.getString("code");
			}
			
			if(jsonObject.has("message")){
				this.message = jsonObject.getString("message");
			}
			
			
		} catch (Exception e) {
		    // Callers get no failure signal here; code stays null if the reply was not JSON.
		    FileLog.writeErrorLog("UpdateFace exception respone="+responseString);
			return true;
		}
		
		
		return true;
	}
	
}
