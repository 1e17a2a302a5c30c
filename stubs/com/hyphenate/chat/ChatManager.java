/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the store and send side of customer-service chats, in memory. */
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversations by the other party's id, kept in memory. Sending needs a logged-in user; a sent
 * message's file stays on this device, which is where its remote URL then points.
 */
public class ChatManager {

	public interface MessageListener {
		void onMessage(List<Message> messages);

		void onCmdMessage(List<Message> messages);

		void onMessageSent();

		void onMessageStatusUpdate();
	}

	public static final int ERROR_NOT_LOGGED_IN = 201;
	public static final int ERROR_FILE_NOT_FOUND = 401;

	private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
	private final List<MessageListener> listeners = new ArrayList<MessageListener>();

	ChatManager() {
	}

	/** The conversation with the party, made empty on first use. */
	public synchronized Conversation getConversation(String id) {
		Conversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new Conversation(id);
			conversations.put(id, conversation);
		}
		return conversation;
	}

	public synchronized Message getMessage(String msgId) {
		if (msgId == null) {
			return null;
		}
		for (Conversation conversation : conversations.values()) {
			Message message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** Stores the message in its conversation (the other party's). */
	public void saveMessage(Message message) {
		getConversation(message.conversationId()).addMessage(message);
	}

	/** Drops the conversation with its messages. */
	public synchronized void deleteConversation(String id, boolean deleteMessages) {
		conversations.remove(id);
	}

	public synchronized void markAllConversationsAsRead() {
		for (Conversation conversation : conversations.values()) {
			conversation.markAllMessagesAsRead();
		}
	}

	public synchronized void addMessageListener(MessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Sends the message: stored in its conversation, its file (if any) made fetchable, then
	 * reported sent; without a logged-in user it fails.
	 */
	public void sendMessage(Message message, Callback callback) {
		saveMessage(message);
		if (!ChatClient.getInstance().isLoggedInBefore()) {
			message.setStatus(Message.Status.FAIL);
			if (callback != null) {
				callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
			}
			return;
		}
		message.setStatus(Message.Status.INPROGRESS);
		if (message.getBody() instanceof EMFileMessageBody) {
			EMFileMessageBody body = (EMFileMessageBody) message.getBody();
			if (!new File(body.getLocalUrl()).isFile()) {
				message.setStatus(Message.Status.FAIL);
				if (callback != null) {
					callback.onError(ERROR_FILE_NOT_FOUND, "file not found: " + body.getLocalUrl());
				}
				return;
			}
			body.remoteUrl = Uri.fromFile(new File(body.getLocalUrl())).toString();
		}
		message.setProgress(100);
		if (callback != null) {
			callback.onProgress(100, null);
		}
		message.setStatus(Message.Status.SUCCESS);
		if (callback != null) {
			callback.onSuccess();
		}
		List<MessageListener> copy;
		synchronized (this) {
			copy = new ArrayList<MessageListener>(listeners);
		}
		for (MessageListener listener : copy) {
			listener.onMessageSent();
		}
	}

	/**
	 * Fetches the file at remoteUrl to localPath. Only files on this device (file:// URLs) can be
	 * fetched; the headers would go with a network request, which the stand-in does not make.
	 */
	public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, Callback callback) {
		Uri uri = remoteUrl != null ? Uri.parse(remoteUrl) : null;
		File source = uri != null && "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
		if (source == null || !source.isFile()) {
			callback.onError(ERROR_FILE_NOT_FOUND, "cannot fetch " + remoteUrl);
			return;
		}
		File target = new File(localPath);
		if (source.equals(target)) {
			callback.onProgress(100, null);
			callback.onSuccess();
			return;
		}
		try {
			copy(source, target);
		} catch (IOException e) {
			callback.onError(ERROR_FILE_NOT_FOUND, String.valueOf(e.getMessage()));
			return;
		}
		callback.onProgress(100, null);
		callback.onSuccess();
	}

	private static void copy(File source, File target) throws IOException {
		File dir = target.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
