package com.wellavan.lightapp.im.domain;

import com.wellavan.base.db.imnotice.NoticeMessage;

/**
 * 推送消息 (a to-do or notice from the push server) as the lists show it: a notice message whose
 * id is the push message id, target its url, seqNo its send time (the list pages by it), name and
 * department its sender's, readFlag its read state ("1" read); module and moduleId name the
 * business record it is about. selected marks it in the list's batch mode.
 */
public class ImMessage extends NoticeMessage {
	private static final long serialVersionUID = 1L;

	private String module;
	private String moduleId;
	public boolean selected = false;

	public void setMessageId(String messageId) {
		setId(messageId);
	}

	public void setUrl(String url) {
		setTarget(url);
	}

	public String getUrl() {
		return getTarget();
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setSendTime(String sendTime) {
		setSeqNo(sendTime);
		setTimestamp(sendTime);
	}

	public void setSendName(String sendName) {
		setName(sendName);
	}

	public void setSendDepartName(String sendDepartName) {
		setDepartment(sendDepartName);
	}

	public void setStatus(String status) {
		setReadFlag(status);
	}

	public void setReadStatus(String status) {
		setReadFlag(status);
	}

	public void setChatId(String chatId) {
		setSessionId(chatId);
	}
}
