/*
 * Parses a status reply, reading only the code and message strings when present. accepts returns
 * true whenever the text is a JSON object and false otherwise, so the returned flag says nothing
 * about the value of code.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 状态响应，仅解析错误代码和错误信息
 * 
 * @name SaveArrangeResponse
 * @package com.wellavan.lightapp.visit.net.api
 * @description 状态响应，仅解析错误代码和错误信息
 */
public class SaveArrangeResponse extends VisitResponse {
	
	public String code = "";//错误代码
	public String message = "";//错误信息
	
	public SaveArrangeResponse() {
		super(910);
	}

	@Override
	public boolean accepts(String string) {
		
		try {
			JSONObject object = new JSONObject(string);
			
			if (object.has("code")) code = object.getString("code");
			if (object.has("message")) message = object.getString("message");
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
