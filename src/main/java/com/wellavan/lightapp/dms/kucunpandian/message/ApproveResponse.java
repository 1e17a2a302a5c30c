/*
 * Parses the JSON reply to approving a stock check, keeping its code and, when the code is not
 * "1", its message.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.dms.kucunpandian.net.ApiResponse;

/**
 * 审核库存盘点
 *
 *//*
	{
	    "code":"1",
	    "message":"成功!"
	}
 */
public class ApproveResponse extends ApiResponse {

	public String code;
	public String message;
	
	public ApproveResponse() {
		super(137);
	}

	@Override
	public boolean accepts(String content) {
		// The result is true whenever the reply parses and has a non-null code, even if that code
		// is not "1", so callers must check code themselves. Malformed JSON or a missing code
		// gives false.
		boolean bSuccess = true;
		
		try {
			JSONObject reader = new JSONObject(content);         
			if(!reader.isNull("code")){
				code = reader.getString("code");
				if(!"1".equalsIgnoreCase(code) && !reader.isNull("message")){
					message = reader.getString("message");
				}
			}else{
				bSuccess = false;
			}
		} catch (JSONException e) {
			bSuccess = false;
			e.printStackTrace();
		}
		
		return bSuccess;
	}
}
