/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the message client, keeping conversations and messages in memory. */
package io.rong.imlib;

import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message client. With no cloud behind it, it keeps the conversations and messages of this
 * process in memory. connect accepts any non-empty token; having no server to resolve it, the
 * client uses the token itself as the connected user's id. A send needs a connection: the message
 * gets an id, the sender and the time, goes into its conversation and is reported sent. Nobody
 * else is on line, so nothing arrives and nobody is seen typing.
 */
public class RongIMClient {

	public enum ErrorCode {
		NOT_CONNECTED(30001, "not connected"),
		PARAMETER_ERROR(33003, "parameter error");

		private final int code;
		private final String message;

		ErrorCode(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getValue() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T result);

		public abstract void onError(ErrorCode errorCode);
	}

	/** Result of connect: onSuccess gets the connected user's id. */
	public static abstract class ConnectCallback extends ResultCallback<Object> {
		public abstract void onTokenIncorrect();
	}

	public interface TypingStatusListener {
		/** statuses is empty once nobody types any more. */
		void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> statuses);
	}

	private static final RongIMClient INSTANCE = new RongIMClient();
	private static TypingStatusListener typingStatusListener;

	private String currentUserId;
	private int lastMessageId;
	private final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
	private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Connects the user of the token: an empty token is refused with onTokenIncorrect.
	 */
	public static void connect(String token, ConnectCallback callback) {
		if (token == null || token.length() == 0) {
			if (callback != null) {
				callback.onTokenIncorrect();
			}
			return;
		}
		synchronized (INSTANCE) {
			INSTANCE.currentUserId = token;
		}
		if (callback != null) {
			callback.onSuccess(token);
		}
	}

	public static void setTypingStatusListener(TypingStatusListener listener) {
		typingStatusListener = listener;
	}

	/** Id of the connected user, null while not connected. */
	public synchronized String getCurrentUserId() {
		return currentUserId;
	}

	/** Disconnects; the stored conversations stay for the next connect. */
	public synchronized void logout() {
		currentUserId = null;
	}

	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
		sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
	}

	/**
	 * Stores the message in its conversation as sent by the connected user. The push texts only
	 * matter to offline receivers, of which there are none here.
	 */
	public void sendMessage(Message message, String pushContent, String pushData,
			IRongCallback.ISendMessageCallback callback) {
		if (message == null || message.getConversationType() == null || message.getTargetId() == null
				|| message.getContent() == null) {
			if (callback != null) {
				callback.onError(message, ErrorCode.PARAMETER_ERROR);
			}
			return;
		}
		synchronized (this) {
			if (currentUserId != null) {
				store(message);
			}
		}
		if (callback == null) {
			return;
		}
		if (message.getMessageId() == 0) {
			callback.onError(message, ErrorCode.NOT_CONNECTED);
			return;
		}
		callback.onAttached(message);
		if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
			((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
		}
		callback.onSuccess(message);
	}

	private void store(Message message) {
		long now = System.currentTimeMillis();
		message.setMessageId(++lastMessageId);
		message.setSenderUserId(currentUserId);
		message.setSentTime(now);
		String key = key(message.getConversationType(), message.getTargetId());
		Conversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new Conversation();
			conversation.setConversationType(message.getConversationType());
			conversation.setTargetId(message.getTargetId());
			conversations.put(key, conversation);
		}
		conversation.setLatestMessage(message.getContent());
		conversation.setLatestMessageId(message.getMessageId());
		conversation.setObjectName(message.getObjectName());
		conversation.setSenderUserId(currentUserId);
		conversation.setSentTime(now);
		conversation.setReceivedTime(now);
		List<Message> list = messages.get(key);
		if (list == null) {
			list = new ArrayList<Message>();
			messages.put(key, list);
		}
		list.add(message);
	}

	/**
	 * The conversations, pinned ones first, then the latest first.
	 */
	public synchronized List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>(conversations.values());
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				if (a.isTop() != b.isTop()) {
					return a.isTop() ? -1 : 1;
				}
				return a.getSentTime() < b.getSentTime() ? 1 : (a.getSentTime() > b.getSentTime() ? -1 : 0);
			}
		});
		return list;
	}

	public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
		return conversations.get(key(type, targetId));
	}

	/** The messages of the conversation, oldest first. */
	public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		List<Message> list = messages.get(key(type, targetId));
		return list != null ? new ArrayList<Message>(list) : new ArrayList<Message>();
	}

	/** Takes the conversation off the list; its messages stay. */
	public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
		return conversations.remove(key(type, targetId)) != null;
	}

	/** Deletes every message of the conversation; the conversation stays, with no latest message. */
	public synchronized boolean clearMessages(Conversation.ConversationType type, String targetId) {
		String key = key(type, targetId);
		List<Message> list = messages.remove(key);
		Conversation conversation = conversations.get(key);
		if (conversation != null) {
			conversation.setLatestMessage(null);
			conversation.setLatestMessageId(0);
			conversation.setObjectName(null);
			conversation.setUnreadMessageCount(0);
		}
		return list != null || conversation != null;
	}

	public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		Conversation conversation = conversations.get(key(type, targetId));
		if (conversation != null) {
			conversation.setUnreadMessageCount(0);
		}
	}

	public synchronized int getTotalUnreadCount() {
		int total = 0;
		for (Conversation conversation : conversations.values()) {
			total += conversation.getUnreadMessageCount();
		}
		return total;
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return (type != null ? type.getName() : "") + ":" + targetId;
	}
}
