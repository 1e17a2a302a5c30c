/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): one party typing in a conversation. */
package io.rong.imlib.TypingMessage;

/**
 * Who is typing and what kind of message (the MessageTag value of its content class).
 */
public class TypingStatus {

	private final String userId;
	private final String typingContentType;
	private final long sentTime;

	public TypingStatus(String userId, String typingContentType, long sentTime) {
		this.userId = userId;
		this.typingContentType = typingContentType;
		this.sentTime = sentTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getTypingContentType() {
		return typingContentType;
	}

	public long getSentTime() {
		return sentTime;
	}
}
