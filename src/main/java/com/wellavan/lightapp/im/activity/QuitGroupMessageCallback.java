package com.wellavan.lightapp.im.activity;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The group notice that members left or were removed; the server removal goes on whatever the send gives.
 */
class QuitGroupMessageCallback implements IRongCallback.ISendMessageCallback {
	final GroupDetailsActivity activity;

	QuitGroupMessageCallback(GroupDetailsActivity activity) {
		this.activity = activity;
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
