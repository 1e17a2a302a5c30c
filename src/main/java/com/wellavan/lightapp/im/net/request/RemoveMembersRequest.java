package com.wellavan.lightapp.im.net.request;

import com.wellavan.lightapp.im.net.ChatRequest;

/**
 * 移除群成员, or leave the group when userIds is the user's own id (RemoveGroupMembersResponse).
 */
public class RemoveMembersRequest extends ChatRequest {

	public RemoveMembersRequest(String authCode, String groupId, String userIds) {
		super(7, "/app/im/client/v1/removeGroupMembers.action", authCode);
		attributes.put("params.groupId", groupId);
		attributes.put("params.userIds", userIds);
	}
}
