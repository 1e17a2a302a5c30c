/*
 * Parses a save reply as a JSON object and records its code and message. accepts returns true when
 * the reply parses and holds a non-null code, whatever that code is.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

public class SaveResponse extends ChexiaoResponse {
	
	public String code;
	public String message;
	
	public SaveResponse() {
		super(148);
	}

	@Override
	public boolean accepts(String content) {
		boolean result = true;
		try {
			JSONObject dataObject = new JSONObject(content);
			
			// Example: {"code":"0","message":"x"} sets code "0" and message "x" and returns true;
			// {"message":"x"}, or text that is not JSON, returns false and leaves code untouched.
			if (dataObject.isNull("code")) {
				result = false;
			}
			else
			{
				code = dataObject.getString("code");
				
				// When the reply has no message, the field keeps any value from an earlier call on
				// this instance.
				if (!dataObject.isNull("message")) {
					message = dataObject.getString("message");
				}
				
				// 结果码不影响返回值
				"1".equalsIgnoreCase(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
}
