package com.wellavan.lightapp.im.activity;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The group notice of the new name; the name is already stored, so the send's result changes nothing.
 */
class GroupRenameNoticeCallback implements IRongCallback.ISendMessageCallback {
	final GroupDetailsHandler handler;

	GroupRenameNoticeCallback(GroupDetailsHandler handler) {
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
