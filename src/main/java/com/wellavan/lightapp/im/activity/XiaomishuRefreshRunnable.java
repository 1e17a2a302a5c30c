package com.wellavan.lightapp.im.activity;

import com.wellavan.base.db.imnotice.Notice;
import com.wellavan.base.db.imnotice.NoticeManager;
import com.wellavan.lightapp.im.ImStrings;

/**
 * Runs a moment after the screen resumes: offers the "N new messages" button when there are more
 * unread notices than rows on screen, then marks the conversation read.
 */
class XiaomishuRefreshRunnable implements Runnable {
	final XiaomishuActivity activity;

	XiaomishuRefreshRunnable(XiaomishuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Notice notice = NoticeManager.getInstance(activity.context).getNoticeById(ImStrings.xiaomishuChatId);
		int unread = notice == null || notice.getUnreadCount() == null ? 0 : notice.getUnreadCount();
		if (unread > activity.listView.getChildCount()) {
			activity.showUnreadButton(unread);
		}
		NoticeManager.getInstance(activity.context).markConversationRead(true, ImStrings.xiaomishuChatId);
	}
}
