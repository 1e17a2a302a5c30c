/*
 * Reads code and message for code 22, each keeping its default when the reply lacks the key.
 * accepts succeeds for any JSON object, even one holding neither key.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用响应类
 * 
 * */
public class ResultResponse extends BaseResponse {

	public String code = "0";
	/**
	 * This fixed text stays in place whenever the reply has no message.
	 */
	public String message = "网络请求有误，请重试！";
	
	public ResultResponse(){
		super(122);
	}
	
	@Override
	public boolean accepts(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			if(obj.has("code")){
				code = obj.getString("code");
			}
			if(obj.has("message")){
				message = obj.getString("message");
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
