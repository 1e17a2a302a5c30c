package com.welmerex.xloc.upload.request;

import org.json.JSONObject;

/**
 * 位置上传应答：{"code":"1","message":"","data":{"status":"1"}}，status 为任务状态(3 过期，4 删除)
 */
public class TaskInfoResponse {
	public String code = "";
	public String message = "";
	public String status = "";

	public boolean accepts(String body) {
		try {
			JSONObject jo = new JSONObject(body);
			code = jo.optString("code");
			message = jo.optString("message");
			JSONObject data = jo.optJSONObject("data");
			if (data != null) {
				status = data.optString("status");
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean isSuccess() {
		return "1".equals(code);
	}
}
