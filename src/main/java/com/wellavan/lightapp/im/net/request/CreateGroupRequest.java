package com.wellavan.lightapp.im.net.request;

import com.wellavan.lightapp.im.net.ChatRequest;

import java.util.HashMap;

/**
 * 创建群组 with the picked members (comma-separated ids, the creator among them) and the invite
 * text the server hands back as the group's first notice (GroupCreateResult).
 */
public class CreateGroupRequest extends ChatRequest {
	/** The invite text; the department picker sets it as inviteMessage. */
	public String extra = "";
	public String inviteMessage = "";

	public CreateGroupRequest(String authCode, String groupName, String userIds) {
		super(1, "/app/im/client/v1/createGroup.action", authCode);
		attributes.put("params.groupName", groupName);
		attributes.put("params.userIds", userIds);
	}

	@Override
	public HashMap<String, String> getAttributes() {
		attributes.put("params.content", extra != null && extra.length() > 0 ? extra : inviteMessage);
		return attributes;
	}
}
