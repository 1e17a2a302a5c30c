package com.wellavan.lightapp.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The other side has read a message of this chat: its row is drawn again to show it.
 */
class MessageReadReceiver extends BroadcastReceiver {
	final CustomServiceChatActivity activity;

	MessageReadReceiver(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		abortBroadcast();
		if (activity.chatAdapter != null) {
			activity.chatAdapter.refresh();
		}
	}
}
