package com.wellavan.lightapp.im.net;

import com.wellavan.compons.model.BaseInfo;

/**
 * Base of the chat requests: the code picks the reply type (see ChatRequestTask), the label is
 * the server path, the login token goes in the auth-code header and the form keys are params.*.
 */
public class ChatRequest extends BaseInfo {

	public ChatRequest(int code, String path, String authCode) {
		super(code);
		label = path;
		extras.put("auth-code", authCode == null ? "" : authCode);
		extras.put("Content-Type", "application/x-www-form-urlencoded");
	}
}
