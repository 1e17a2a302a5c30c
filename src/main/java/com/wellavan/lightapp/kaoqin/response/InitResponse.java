/*
 * Reads an initialization reply, keeping its "data" object unparsed for callers.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化响应
 */
public class InitResponse extends BaseResponse {

	/** 响应码 */
	public String code = "0";
	
	/**
	 * 提示信息
	 */
	public String message = ""; 
	
	/**
	 * 初始化数据
	 */
	public JSONObject data;
	
	public InitResponse() {
		super(135);
	}

	@Override
	public boolean accepts(String body) {
		try {
			JSONObject jo = new JSONObject(body);
			code = jo.optString("code", "0");
			// Without a "message" key, message becomes the failure text 初始化失败 (initialization
			// failed).
			message = jo.optString("message", "初始化失败");
			// data is null when the key is missing or holds something other than an object.
			data = jo.optJSONObject("data");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
