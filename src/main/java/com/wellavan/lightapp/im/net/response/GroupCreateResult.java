package com.wellavan.lightapp.im.net.response;

import com.wellavan.lightapp.im.net.ChatResponse;

import org.json.JSONObject;

/**
 * 创建群组的结果: data.groupId of the new group and data.content, the invite text to send as
 * its first notice. Only code "1" counts as a success.
 */
public class GroupCreateResult extends ChatResponse {
	public String groupId = "";
	public String content = "";

	@Override
	protected void parseData(JSONObject json) throws Exception {
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			groupId = data.optString("groupId", "");
			content = data.optString("content", "");
		}
	}

	@Override
	public boolean isSuccess() {
		return super.isSuccess() && "1".equals(code);
	}
}
