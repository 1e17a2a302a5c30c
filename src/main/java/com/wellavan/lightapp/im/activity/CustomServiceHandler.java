package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The recorder's sound level (what, 0 to 13) picks the microphone picture while recording.
 */
class CustomServiceHandler extends Handler {
	final CustomServiceChatActivity activity;

	CustomServiceHandler(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.micImage != null && activity.recordAnimDrawables != null
				&& msg.what >= 0 && msg.what < activity.recordAnimDrawables.length) {
			activity.micImage.setImageDrawable(activity.recordAnimDrawables[msg.what]);
		}
	}
}
