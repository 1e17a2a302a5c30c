package com.wellavan.lightapp.im.net.request;

import com.wellavan.lightapp.im.net.ChatRequest;

/**
 * 群组详情: the group's name, creator and member ids (GroupInfoResponse).
 */
public class GroupDetailRequest extends ChatRequest {

	public GroupDetailRequest(String authCode, String groupId) {
		super(5, "/app/im/client/v1/getGroupInfo.action", authCode);
		attributes.put("params.groupId", groupId);
	}
}
