package com.wellavan.lightapp.im.activity;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The group notice that members were added; the members are already stored, so the send's result changes nothing.
 */
class GroupAddNoticeCallback implements IRongCallback.ISendMessageCallback {
	final GroupDetailsHandler handler;

	GroupAddNoticeCallback(GroupDetailsHandler handler) {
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
