package com.wellavan.lightapp.im.net.request;

import com.wellavan.lightapp.im.net.ChatRequest;

/**
 * 解散群组: sent by the creator once the group has been told (QuitGroupResponse).
 */
public class ImSyncRequest extends ChatRequest {

	public ImSyncRequest(String authCode, String groupId, String userId) {
		super(8, "/app/im/client/v1/dismissGroup.action", authCode);
		attributes.put("params.groupId", groupId);
		attributes.put("params.userId", userId);
	}
}
