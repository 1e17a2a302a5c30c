/*
 * Reads only the result code and message from a JSON reply, keeping empty strings for absent keys;
 * accepts swallows any exception and returns false when the text cannot be parsed.
 */
package com.wellavan.lightapp.kehu.response;

import org.json.JSONObject;

import com.wellavan.lightapp.kehu.net.CmResponse;

public class ShareAssistantResponse extends CmResponse {
	/** 处理结果码 */
	public String code = "";
	/** 处理结果描述 */
	public String message = "";

	/**
	 * 创建响应体
	 */
	public ShareAssistantResponse() {
		super(106);
	}

	@Override
	public boolean accepts(String text) {
		boolean ret = false;
		try {
			JSONObject body = new JSONObject(text);
			if (body.has("code")) {
				code = body.getString("code");
			}
			if (body.has("message")) {
				message = body.getString("message");
			}

			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
