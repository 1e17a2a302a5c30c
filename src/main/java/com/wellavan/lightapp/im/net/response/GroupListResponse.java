package com.wellavan.lightapp.im.net.response;

import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.im.RongYunGroupMember;
import com.wellavan.lightapp.im.net.ChatResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's groups: data[{groupId, name, creatorId, members[{userId, name}]}], with the members
 * of each group by its id.
 */
public class GroupListResponse extends ChatResponse {
	public List<RongYunGroup> groups = new ArrayList<RongYunGroup>();
	public Map<String, List<RongYunGroupMember>> members = new HashMap<String, List<RongYunGroupMember>>();

	@Override
	protected void parseData(JSONObject json) throws Exception {
		JSONArray data = json.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			String groupId = item.getString("groupId");
			groups.add(new RongYunGroup(groupId, item.optString("name", ""), null));
			List<RongYunGroupMember> list = new ArrayList<RongYunGroupMember>();
			JSONArray users = item.optJSONArray("members");
			for (int j = 0; users != null && j < users.length(); j++) {
				JSONObject user = users.getJSONObject(j);
				list.add(new RongYunGroupMember(null, groupId, user.getString("userId"), user.optString("name", "")));
			}
			members.put(groupId, list);
		}
	}
}
