/*
 * Maps typing-state codes to the conversation title. Code 0 restores the normal title, 1 shows
 * that the other side is typing, and 2 that they are speaking.
 */
package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.os.Message;

class TypingMessageCallback implements Handler.Callback {
	final RcConversationActivity activity;

	TypingMessageCallback(RcConversationActivity activity) {
		this.activity = activity;

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.updateTitle(activity.conversationType,
					activity.targetId);
			break;
		case 1:
			activity.setTitle("对方正在输入...");
			break;
		case 2:
			activity.setTitle("对方正在讲话...");
		}
		// Every message is reported as handled, unknown codes included.
		return true;
	}
}
