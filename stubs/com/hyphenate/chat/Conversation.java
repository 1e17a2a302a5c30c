/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): a customer-service conversation kept in memory. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The messages exchanged with one party, in memory. All of them are always loaded, so there is
 * never older history to load.
 */
public class Conversation {

	private final String conversationId;
	private final List<Message> messages = new ArrayList<Message>();

	Conversation(String conversationId) {
		this.conversationId = conversationId;
	}

	public String conversationId() {
		return conversationId;
	}

	/** The live list of messages. */
	public List<Message> getAllMessages() {
		return messages;
	}

	public synchronized Message getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized Message getMessage(String msgId) {
		for (Message message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	/** Older messages before startMsgId beyond those in memory: none, as all are in memory. */
	public List<Message> loadMessages(String startMsgId, int pageSize) {
		return new ArrayList<Message>();
	}

	public synchronized void addMessage(Message message) {
		if (getMessage(message.getMsgId()) == null) {
			messages.add(message);
		}
	}

	public synchronized void removeMessage(String msgId) {
		Iterator<Message> it = messages.iterator();
		while (it.hasNext()) {
			if (it.next().getMsgId().equals(msgId)) {
				it.remove();
			}
		}
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (Message message : messages) {
			if (message.isUnread()) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markMessageAsRead(String msgId) {
		Message message = getMessage(msgId);
		if (message != null) {
			message.setUnread(false);
		}
	}

	public synchronized void markAllMessagesAsRead() {
		for (Message message : messages) {
			message.setUnread(false);
		}
	}
}
