package com.wellavan.lightapp.im.net.request;

import com.wellavan.lightapp.im.net.ChatRequest;

/**
 * 拉取融云 token for the logged-in person (RongYunTokenResponse, code 65538).
 */
public class ChatLoginRequest extends ChatRequest {

	/**
	 * @param refresh "1" when the last token was refused, "0" when none is cached
	 */
	public ChatLoginRequest(String authCode, String refresh, String userName, String userId) {
		super(65538, "/app/im/client/v1/getRongToken.action", authCode);
		attributes.put("params.refresh", refresh);
		attributes.put("params.userName", userName);
		attributes.put("params.userId", userId);
	}
}
