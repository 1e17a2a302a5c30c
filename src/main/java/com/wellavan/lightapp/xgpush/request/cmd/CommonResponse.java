/*
 * Parses the detail reply into code and message strings, a result flag, and whether a data key is
 * present.
 */
package com.wellavan.lightapp.xgpush.request.cmd;

import com.wellavan.lightapp.xgpush.request.PushResponse;

import org.json.JSONObject;

public class CommonResponse extends PushResponse {
	
	public String code= "";
	public String message= "";
	
	public boolean noData = false;
	public boolean result = false;
	
	public CommonResponse() {
		super(105);
	}
	

	@Override
	public boolean accepts(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			if (jo.has("code")) {
				code = jo.getString("code");
			}
			if (jo.has("message")) {
				message = jo.getString("message");
			}
			
			// optBoolean gives false when result is missing. noData is true exactly when the reply
			// has no data key.
			result = jo.optBoolean("result");
			if (jo.has("data")) {
				noData = false ;
			}else{
				noData = true ;
			}
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
