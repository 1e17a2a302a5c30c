/*
 * Parses a follow-status reply into code, message and a boolean attention flag, and returns
 * whether the JSON could be read.
 */
package com.wellavan.lightapp.dailyreport.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 检查关注状态
*/

public class AttentionStatusResponse extends BaseResponse {
	public String code = "";
	public String message = "";
	public boolean attention = false;
	
	public AttentionStatusResponse() {
		super(216);
	}

	@Override
	public boolean parse(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			if(jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			} 
			
			if(jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			} 
			
			if(jsonObj.has("data")) {
				JSONObject jsonObjData = jsonObj.getJSONObject("data");
				if(jsonObjData.has("is_attention")) {
					String flag = jsonObjData.getString("is_attention");
					// Only the exact string "1" sets the flag; any other value clears it, and a
					// missing is_attention key leaves the current value in place.
					attention = "1".equals(flag) ? true : false;
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed body returns false, and fields already read before the error keep their
			// new values.
			return false;
		}
		return true;
	}

}
