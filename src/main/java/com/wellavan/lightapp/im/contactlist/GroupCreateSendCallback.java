package com.wellavan.lightapp.im.contactlist;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The new group's first notice (who was invited); the group chat opens whatever the send gives.
 */
class GroupCreateSendCallback implements IRongCallback.ISendMessageCallback {
	final GroupCreateHandler handler;

	GroupCreateSendCallback(GroupCreateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onAttached(Message message) {
	}

	@Override
	public void onSuccess(Message message) {
	}

	@Override
	public void onError(Message message, RongIMClient.ErrorCode errorCode) {
		System.out.println("group notice not sent: " + errorCode);
	}
}
