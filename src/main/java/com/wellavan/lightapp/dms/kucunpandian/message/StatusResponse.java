/*
 * Reads only the code from a JSON reply, plus the message when the code is not "1"; a missing code
 * or unparsable content makes accepts return false.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.wellavan.lightapp.dms.kucunpandian.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends ApiResponse {

	public String code;

	public String message;// 错误消息

	public StatusResponse() {
		super(138);
	}

	// 报文含code即返回true；code不为1时读取message
	@Override
	public boolean accepts(String content) {
		boolean sucess = true;
		try {
			JSONObject jsonObject = new JSONObject(content);
			// A JSON null counts as missing, so {"code":null} also returns false.
			if (!jsonObject.isNull("code")) {
				code = jsonObject.getString("code");
				if (!"1".equalsIgnoreCase(code)) {
					if(!jsonObject.isNull("message")){
						message = jsonObject.getString("message");
					}
				}
			} else {
				sucess = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sucess = false;
		}
		return sucess;
	}
}
