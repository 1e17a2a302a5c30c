package com.wellavan.base.db.imnotice;

/**
 * A notice message under the names the main screen uses (message id, chat id, read state,
 * content, send and receive times); it is stored as the {@link NoticeMessage} it is.
 */
public class ImNoticeMessage extends NoticeMessage {

	public ImNoticeMessage() {
	}

	ImNoticeMessage(NoticeMessage message) {
		super(message.getId(), message.getSessionId(), message.getUserId(), message.getType(),
				message.getTitle(), message.getName(), message.getDepartment(), message.getTarget(),
				message.getIcon(), message.getSeqNo(), message.getTime(), message.getTimestamp(),
				message.getReadFlag());
	}

	public void setMessageId(String messageId) {
		setId(messageId);
	}

	public void setChatId(String chatId) {
		setSessionId(chatId);
	}

	public void setReadState(String readState) {
		setReadFlag(readState);
	}

	public void setContent(String content) {
		setTitle(content);
	}

	public void setSendTime(String sendTime) {
		setTime(sendTime);
	}

	public void setReceiveTime(String receiveTime) {
		setTimestamp(receiveTime);
		// the notice lists order and date a message by its seqNo, a server message's time
		setSeqNo(receiveTime);
	}
}
