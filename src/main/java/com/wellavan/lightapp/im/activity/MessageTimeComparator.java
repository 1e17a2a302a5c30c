package com.wellavan.lightapp.im.activity;

import com.hyphenate.chat.Message;

import java.util.Comparator;

/**
 * Oldest message first.
 */
class MessageTimeComparator implements Comparator<Message> {
	final CustomServiceChatActivity activity;

	MessageTimeComparator(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Message lhs, Message rhs) {
		long l = lhs.getMsgTime();
		long r = rhs.getMsgTime();
		return l == r ? 0 : (l < r ? -1 : 1);
	}
}
