/*
 * Reads an upload configuration reply, taking code and message from the top level and the upload
 * directory and URL from a nested "params" object.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传配置2
 */
public class FlowResponse extends BaseResponse {

	public String code = "0"; //响应码
	public String message = ""; //提示信息
	
	public String uploadDir = "";
	public String uploadUrl = "";
	
	public FlowResponse() {
		super(136);
	}

	@Override
	public boolean accepts(String body) {
		try {
			JSONObject jo = new JSONObject(body);
			this.code = jo.optString("code", "0");
			this.message = jo.optString("message", "");
			// When "params" is missing or is not an object, uploadDir and uploadUrl keep their ""
			// defaults and accepts still returns true.
			JSONObject params = jo.optJSONObject("params");
			if (params != null) {
				uploadDir = params.optString("uploadDir", "");
				uploadUrl = params.optString("uploadUrl", "");
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
