package com.wellavan.lightapp.im.net.request;

import com.wellavan.lightapp.im.net.ChatRequest;

/**
 * 修改群名称 (RenameGroupResponse).
 */
public class RenameGroupRequest extends ChatRequest {

	public RenameGroupRequest(String authCode, String groupName, String groupId) {
		super(6, "/app/im/client/v1/renameGroup.action", authCode);
		attributes.put("params.groupId", groupId);
		attributes.put("params.groupName", groupName);
	}
}
