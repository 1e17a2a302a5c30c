package com.wellavan.lightapp.im.net.response;

import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.lightapp.im.net.ChatResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情: data{groupId, name, creatorId, members[{userId, name}]}. A refused reply (code not
 * "1") leaves group null and creatorId empty.
 */
public class GroupInfoResponse extends ChatResponse {
	public RongYunGroup group;
	public String creatorId = "";
	public List<String> memberIds = new ArrayList<String>();

	@Override
	protected void parseData(JSONObject json) throws Exception {
		JSONObject data = json.optJSONObject("data");
		if (data == null || !"1".equals(code)) {
			return;
		}
		group = new RongYunGroup(data.getString("groupId"), data.optString("name", ""), null);
		creatorId = data.optString("creatorId", "");
		JSONArray members = data.optJSONArray("members");
		for (int i = 0; members != null && i < members.length(); i++) {
			memberIds.add(members.getJSONObject(i).getString("userId"));
		}
	}
}
