package com.wellavan.base.db.imnotice;

/**
 * A notice conversation under the names the main screen uses (chat id, type, pinyin name); it is
 * stored as the {@link Notice} it is.
 */
public class ImNoticeGroup extends Notice {

	public ImNoticeGroup() {
		setUnreadCount(0);
	}

	ImNoticeGroup(Notice notice) {
		super(notice.getId(), notice.getUserId(), notice.getName(), notice.getNamePy(),
				notice.getMessageType(), notice.getUnreadCount() == null ? 0 : notice.getUnreadCount());
	}

	public void setChatId(String chatId) {
		setId(chatId);
	}

	public void setType(String type) {
		setMessageType(type);
	}

	public void setPinyinName(String pinyinName) {
		setNamePy(pinyinName);
	}
}
