/*
 * Builds the code 2 request, which PushHelper posts to the global base URL plus this fixed path.
 * It carries only the content type and auth code, with no body or digest.
 */
package com.wellavan.lightapp.xgpush.request.cmd;

import com.wellavan.lightapp.xgpush.request.PushRequest;

/**
 * 未读消息数量
 *
 */
public class MessageCountRequest extends PushRequest {

	public MessageCountRequest(String token) {
		super(2);
		
		label = "/client/v1/messageCount.action";
		extras.put("Content-Type",
				"application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
		}
	}
}
