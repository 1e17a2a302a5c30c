/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): a customer-service message. */
package com.hyphenate.chat;

import com.hyphenate.helpdesk.model.VisitorInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A message of a customer-service conversation: its kind, direction, sender and receiver, body,
 * time, send state and string/JSON attributes. Messages made to send start in state CREATE and
 * come from the logged-in user.
 */
public class Message extends EMMessage {

	private final Type type;
	private final Direct direct;
	private String msgId;
	private String from;
	private String to;
	private long msgTime;
	private EMMessageBody body;
	private Status status = Status.CREATE;
	private int progress;
	private boolean unread;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final List<VisitorInfo> contents = new ArrayList<VisitorInfo>();

	private Message(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgId = UUID.randomUUID().toString();
		this.msgTime = System.currentTimeMillis();
	}

	private static Message createSendMessage(Type type, EMMessageBody body, String to) {
		Message message = new Message(type, Direct.SEND);
		message.body = body;
		message.from = ChatClient.getInstance().currentUser();
		message.to = to;
		return message;
	}

	public static Message createTxtSendMessage(String content, String to) {
		return createSendMessage(Type.TXT, new EMTextMessageBody(content), to);
	}

	public static Message createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
		EMImageMessageBody body = new EMImageMessageBody(new File(imagePath));
		body.setSendOriginalImage(sendOriginalImage);
		return createSendMessage(Type.IMAGE, body, to);
	}

	public static Message createFileSendMessage(String filePath, String to) {
		return createSendMessage(Type.FILE, new EMNormalFileMessageBody(new File(filePath)), to);
	}

	public static Message createVoiceSendMessage(String filePath, int timeLength, String to) {
		return createSendMessage(Type.VOICE, new EMVoiceMessageBody(new File(filePath), timeLength), to);
	}

	/** A message that arrived; it counts as unread until marked read. */
	public static Message createReceiveMessage(Type type) {
		Message message = new Message(type, Direct.RECEIVE);
		message.to = ChatClient.getInstance().currentUser();
		message.status = Status.SUCCESS;
		message.unread = true;
		return message;
	}

	public String messageId() {
		return msgId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String from() {
		return from;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String to() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMessageTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public Type getType() {
		return type;
	}

	public Direct direct() {
		return direct;
	}

	public Status status() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/** Upload progress of the body's file, 0-100. */
	public int getProgress() {
		return progress;
	}

	void setProgress(int progress) {
		this.progress = progress;
	}

	boolean isUnread() {
		return unread;
	}

	void setUnread(boolean unread) {
		this.unread = unread;
	}

	public EMMessageBody body() {
		return body;
	}

	public EMMessageBody getBody() {
		return body;
	}

	public void setBody(EMMessageBody body) {
		this.body = body;
	}

	/** The conversation the message belongs to: the other party. */
	String conversationId() {
		return direct == Direct.SEND ? to : from;
	}

	public void setAttribute(String name, JSONObject value) {
		attributes.put(name, value.toString());
	}

	public String getStringAttribute(String name, String defaultValue) {
		Object value = attributes.get(name);
		return value != null ? value.toString() : defaultValue;
	}

	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		Object value = attributes.get(name);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return value != null ? Boolean.parseBoolean(value.toString()) : defaultValue;
	}

	/** Adds a content (the visitor's details) that goes with the message. */
	public void addContent(VisitorInfo content) {
		contents.add(content);
	}
}
