/*
 * Turns Rong IM typing status changes for the open conversation into codes 0, 1 or 2, sent as
 * empty messages to the activity's typingHandler.
 */
package com.wellavan.lightapp.im.activity;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;

class TypingStatusWatcher implements RongIMClient.TypingStatusListener {
	final RcConversationActivity activity;

	TypingStatusWatcher(RcConversationActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
			Collection<TypingStatus> statuses) {
		// Changes for any other conversation type or target are ignored.
		if (type.equals(activity.conversationType)
				&& targetId.equals(activity.targetId)) {
			if (statuses.size() > 0) {
				// Only the first status is read. Its content type is compared with the MessageTag
				// values on TextMessage and VoiceMessage: text sends 1, voice sends 2, and any
				// other type sends nothing.
				String contentType = statuses.iterator().next()
						.getTypingContentType();
				MessageTag textTag = TextMessage.class
						.getAnnotation(MessageTag.class);
				MessageTag voiceTag = VoiceMessage.class
						.getAnnotation(MessageTag.class);
				if (contentType.equals(textTag.value())) {
					activity.typingHandler.sendEmptyMessage(1);
				} else if (contentType.equals(voiceTag.value())) {
					activity.typingHandler.sendEmptyMessage(2);
				}
			} else {
				// An empty collection means no one is typing, so code 0 is sent.
				activity.typingHandler.sendEmptyMessage(0);
			}
		}
	}
}
