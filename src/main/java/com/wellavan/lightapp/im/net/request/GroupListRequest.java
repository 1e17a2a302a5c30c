package com.wellavan.lightapp.im.net.request;

import com.wellavan.lightapp.im.net.ChatRequest;

/**
 * The user's groups with their members (GroupListResponse), kept in the local group database by ChatUtil.
 */
public class GroupListRequest extends ChatRequest {

	public GroupListRequest(String authCode) {
		super(9, "/app/im/client/v1/getGroups.action", authCode);
	}
}
