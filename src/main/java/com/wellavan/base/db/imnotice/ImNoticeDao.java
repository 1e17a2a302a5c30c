package com.wellavan.base.db.imnotice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice conversations and messages under the names the main screen uses; hands on to
 * {@link NoticeManager}.
 */
public class ImNoticeDao {

	private static ImNoticeDao instance;

	private NoticeManager manager;

	private ImNoticeDao(Context context) {
		this.manager = NoticeManager.getInstance(context);
	}

	public static synchronized ImNoticeDao getInstance(Context context) {
		if (instance == null) {
			instance = new ImNoticeDao(context);
		}
		return instance;
	}

	public ImNoticeGroup findGroupById(String chatId) {
		Notice notice = manager.getNoticeById(chatId);
		return notice == null ? null : new ImNoticeGroup(notice);
	}

	/** The user's conversation of the kind, or null. */
	public ImNoticeGroup findGroup(String type, String userId) {
		Notice notice = manager.findNotice(type, userId);
		return notice == null ? null : new ImNoticeGroup(notice);
	}

	public boolean saveGroup(ImNoticeGroup group) {
		return manager.saveNotice(group);
	}

	public boolean saveMessage(ImNoticeMessage message, boolean markUnread) {
		return manager.saveMessage(message, markUnread);
	}

	/** Every message of the conversation, the newest first. */
	public List<ImNoticeMessage> findMessages(String chatId) {
		List<ImNoticeMessage> list = new ArrayList<ImNoticeMessage>();
		List<NoticeMessage> messages = manager.findMessages(chatId);
		if (messages != null) {
			for (NoticeMessage message : messages) {
				list.add(new ImNoticeMessage(message));
			}
		}
		return list;
	}

	public boolean setAllRead(boolean read, String chatId) {
		return manager.markConversationRead(read, chatId);
	}
}
