/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the client's entry point and login session. */
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The customer-service client. With no cloud behind it, login opens a session in this process for
 * any non-empty user name and password, and the chats live in memory (see ChatManager).
 */
public class ChatClient {

	public interface ConnectionListener {
		void onConnected();

		void onDisconnected(int errorCode);
	}

	public static final int ERROR_INVALID_USER_NAME = 101;
	public static final int ERROR_INVALID_PASSWORD = 102;

	private static final ChatClient INSTANCE = new ChatClient();

	private final ChatManager chatManager = new ChatManager();
	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	private String currentUser;
	private String accessToken;

	public static ChatClient getInstance() {
		return INSTANCE;
	}

	public ChatManager chatManager() {
		return chatManager;
	}

	/**
	 * Opens the session of the user; an empty name or password is refused.
	 */
	public void login(String userName, String password, Callback callback) {
		if (userName == null || userName.length() == 0) {
			callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
			return;
		}
		if (password == null || password.length() == 0) {
			callback.onError(ERROR_INVALID_PASSWORD, "invalid password");
			return;
		}
		List<ConnectionListener> listeners;
		synchronized (this) {
			currentUser = userName;
			accessToken = UUID.randomUUID().toString();
			listeners = new ArrayList<ConnectionListener>(connectionListeners);
		}
		for (ConnectionListener listener : listeners) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	/** True while a login of this process is open. */
	public synchronized boolean isLoggedInBefore() {
		return currentUser != null;
	}

	/** Token of the open session, null before login. */
	public synchronized String accessToken() {
		return accessToken;
	}

	synchronized String currentUser() {
		return currentUser;
	}

	public synchronized void addConnectionListener(ConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}
}
