package com.wellavan.lightapp.im.net.request;

import com.wellavan.lightapp.im.net.ChatRequest;

/**
 * 新增群成员: userIds are comma-separated employee ids (AddGroupMembersResponse).
 */
public class AddMembersRequest extends ChatRequest {

	public AddMembersRequest(String authCode, String groupId, String userIds) {
		super(3, "/app/im/client/v1/addGroupMembers.action", authCode);
		attributes.put("params.groupId", groupId);
		attributes.put("params.userIds", userIds);
	}
}
