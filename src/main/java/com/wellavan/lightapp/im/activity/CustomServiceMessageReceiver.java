package com.wellavan.lightapp.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A message of this chat has reached the other side: its row is drawn again to show it.
 */
class CustomServiceMessageReceiver extends BroadcastReceiver {
	final CustomServiceChatActivity activity;

	CustomServiceMessageReceiver(CustomServiceChatActivity activity) {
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
