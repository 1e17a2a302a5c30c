package com.wellavan.lightapp.im.net.response;

import com.wellavan.lightapp.im.net.ChatResponse;

import org.json.JSONObject;

/**
 * 移除群成员的结果: data.userIds, the comma-separated ids that left the group.
 */
public class RemoveGroupMembersResponse extends ChatResponse {
	public String userIds = "";

	@Override
	protected void parseData(JSONObject json) throws Exception {
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			userIds = data.optString("userIds", "");
		}
	}
}
