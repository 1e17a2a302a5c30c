package com.wellavan.lightapp.im.net;

import com.wellavan.compons.model.Option;

import org.json.JSONObject;

/**
 * Base of the chat replies {"code":"1","message":...,"data":...}: accepts reads code and message
 * and hands the whole object to parseData. A body that is not JSON is refused.
 */
public class ChatResponse extends Option {
	public String code = "";
	public String message = "";
	/** 1001 unknown host, 1002 timeout, 1004 other failure, 1005 reply not understood. */
	public int errorCode;

	public ChatResponse() {
		super(0);
	}

	@Override
	public boolean accepts(String body) {
		try {
			JSONObject json = new JSONObject(body);
			code = json.optString("code", "");
			message = json.optString("message", "");
			parseData(json);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the reply's own fields; the plain reply has none.
	 */
	protected void parseData(JSONObject json) throws Exception {
	}
}
