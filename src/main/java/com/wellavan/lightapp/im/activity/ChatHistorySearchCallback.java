package com.wellavan.lightapp.im.activity;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Keeps the conversations to search in; until they arrive nothing can match.
 */
class ChatHistorySearchCallback extends RongIMClient.ResultCallback<List<Conversation>> {
	final ChatHistorySearchActicity activity;

	ChatHistorySearchCallback(ChatHistorySearchActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<Conversation> result) {
		if (result != null) {
			activity.conversations.addAll(result);
		}
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
	}
}
