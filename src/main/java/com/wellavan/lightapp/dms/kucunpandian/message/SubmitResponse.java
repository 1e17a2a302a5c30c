/*
 * Reads the result of a submit call: the new order's id when code is "1", otherwise the server
 * message.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.wellavan.lightapp.dms.kucunpandian.net.ApiResponse;

import org.json.JSONObject;

public class SubmitResponse extends ApiResponse {

	public String code;

	public String message;// 错误消息

	public String id;// 盘点单ID

	public SubmitResponse() {
		super(134);
	}

	// 报文含code即返回true；code为1时读取id，否则读取message
	@Override
	public boolean accepts(String content) {
		boolean scuess = true;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (!jsonObject.isNull("code")) {
				code = jsonObject.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (!jsonObject.isNull("id")) {
						id = jsonObject.getString("id");
					}
				} else {
					if (!jsonObject.isNull("message")) {
						message = jsonObject.getString("message");
					}
				}
			} else {
				scuess = false;
			}
		} catch (Exception e) {
			scuess = false;
		}
		return scuess;
	}

}
