/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): one message of a conversation. */
package io.rong.imlib.model;

/**
 * A message: where it goes, its content, and the id, sender and time the client gives it when
 * it is sent.
 */
public class Message {

	private Conversation.ConversationType conversationType;
	private String targetId;
	private MessageContent content;
	private int messageId;
	private String senderUserId;
	private long sentTime;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message message = new Message();
		message.setTargetId(targetId);
		message.setConversationType(type);
		message.setContent(content);
		return message;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(Conversation.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	/** Local id, 0 until the message is stored. */
	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public String getObjectName() {
		return content != null ? content.getObjectName() : null;
	}
}
