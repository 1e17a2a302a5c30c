package com.wellavan.base.db.imnotice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wellavan.base.db.DbPaths;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The notice conversations of the message list and their messages, in imnotice.db. One
 * process-wide instance; every call holds its lock, and failures are printed and reported as
 * false, 0 or null.
 */
public class NoticeManager {
	/** Messages per page of a conversation. */
	public static final int PAGE_SIZE = 20;

	/** readFlag of a message that was read. */
	private static final String READ = "1";
	private static final String UNREAD = "0";

	private static NoticeManager instance;

	private SQLiteDatabase database;
	private NoticeDao noticeDao;
	private NoticeMessageDao messageDao;

	private NoticeManager(Context context) {
		String dbDir = DbPaths.dbDir(context);
		this.database = new NoticeDaoMaster.DevOpenHelper(context.getApplicationContext(),
				dbDir + "imnotice.db", null).getWritableDatabase();
		NoticeDaoSession session = new NoticeDaoMaster(this.database).newSession(IdentityScopeType.None);
		this.noticeDao = session.getNoticeDao();
		this.messageDao = session.getNoticeMessageDao();
	}

	public static synchronized NoticeManager getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeManager(context);
		}
		return instance;
	}

	/** Saves the conversation as it is (its id names it). */
	public synchronized boolean saveNotice(Notice notice) {
		try {
			noticeDao.insertOrReplace(notice);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Saves the conversation with its unread count set to the number of its unread messages.
	 */
	public synchronized boolean saveNoticeWithCount(Notice notice) {
		try {
			notice.setUnreadCount((int) messageDao.queryBuilder()
					.where(NoticeMessageDao.Properties.SessionId.eq(notice.getId()))
					.whereOr(NoticeMessageDao.Properties.ReadFlag.notEq(READ),
							NoticeMessageDao.Properties.ReadFlag.isNull())
					.count());
			noticeDao.insertOrReplace(notice);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public synchronized Notice getNoticeById(String id) {
		try {
			return noticeDao.load(id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the message (a message with the same id is replaced). A message without a session
	 * id belongs to the conversation its id names.
	 *
	 * @param markUnread true to store the message as not read yet
	 */
	public synchronized boolean saveMessage(NoticeMessage message, boolean markUnread) {
		try {
			if (TextUtils.isEmpty(message.getSessionId())) {
				message.setSessionId(message.getId());
			}
			if (markUnread) {
				message.setReadFlag(UNREAD);
			}
			messageDao.insertOrReplace(message);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Saves the messages as they are, in one transaction. */
	public synchronized boolean saveMessages(List<NoticeMessage> messages) {
		try {
			for (NoticeMessage message : messages) {
				if (TextUtils.isEmpty(message.getSessionId())) {
					message.setSessionId(message.getId());
				}
			}
			messageDao.insertOrReplaceInTx(messages);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private QueryBuilder<NoticeMessage> sessionMessages(String sessionId, boolean newestFirst) {
		QueryBuilder<NoticeMessage> qb = messageDao.queryBuilder()
				.where(NoticeMessageDao.Properties.SessionId.eq(sessionId));
		if (newestFirst) {
			qb.orderDesc(NoticeMessageDao.Properties.Timestamp);
		} else {
			qb.orderAsc(NoticeMessageDao.Properties.Timestamp);
		}
		return qb;
	}

	/**
	 * A page of the conversation's messages, the newest first; pageIndex counts from 0.
	 */
	public synchronized List<NoticeMessage> loadMessagePage(String sessionId, int pageIndex) {
		try {
			return sessionMessages(sessionId, true).offset(Math.max(0, pageIndex) * PAGE_SIZE)
					.limit(PAGE_SIZE).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Every message of the conversation, the newest first. */
	public synchronized List<NoticeMessage> findMessages(String sessionId) {
		try {
			return sessionMessages(sessionId, true).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The user's conversation of the kind, or null. */
	public synchronized Notice findNotice(String messageType, String userId) {
		try {
			List<Notice> list = noticeDao.queryBuilder().where(NoticeDao.Properties.MessageType.eq(messageType),
					NoticeDao.Properties.UserId.eq(userId)).limit(1).list();
			return list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The newest message of the conversation, or null. */
	public synchronized NoticeMessage findLatestMessage(String sessionId) {
		return findFirstMessage(sessionId, true);
	}

	/**
	 * The first message of the conversation, taking the newest first when newestFirst is set
	 * and the oldest first otherwise; null when there is none.
	 */
	public synchronized NoticeMessage findFirstMessage(String sessionId, boolean newestFirst) {
		try {
			List<NoticeMessage> list = sessionMessages(sessionId, newestFirst).limit(1).list();
			return list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The last message of the conversation in the same order as findFirstMessage.
	 */
	public synchronized NoticeMessage findLastMessage(String sessionId, boolean newestFirst) {
		return findFirstMessage(sessionId, !newestFirst);
	}

	/**
	 * Marks every message of the conversation read (or unread) and sets the conversation's
	 * unread count to match.
	 */
	public synchronized boolean markConversationRead(boolean read, String sessionId) {
		try {
			List<NoticeMessage> list = sessionMessages(sessionId, true).list();
			for (NoticeMessage message : list) {
				message.setReadFlag(read ? READ : UNREAD);
			}
			messageDao.updateInTx(list);
			Notice notice = noticeDao.load(sessionId);
			if (notice != null) {
				notice.setUnreadCount(read ? 0 : list.size());
				noticeDao.update(notice);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Forgets the conversation (its messages stay; see deleteMessages). */
	public synchronized boolean deleteNotice(String id) {
		try {
			noticeDao.deleteByKey(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Deletes every message of the conversation. */
	public synchronized boolean deleteMessages(String sessionId) {
		try {
			messageDao.deleteInTx(sessionMessages(sessionId, true).list());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The unread count of the user's conversations of the kind (all kinds for null). */
	private int countUnread(String userId, String messageType) {
		int total = 0;
		try {
			QueryBuilder<Notice> qb = noticeDao.queryBuilder().where(NoticeDao.Properties.UserId.eq(userId));
			if (messageType != null) {
				qb.where(NoticeDao.Properties.MessageType.eq(messageType));
			}
			for (Notice notice : qb.list()) {
				if (notice.getUnreadCount() != null) {
					total += notice.getUnreadCount();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	public synchronized int getTotalUnreadCount(String userId) {
		return countUnread(userId, null);
	}

	/** Unread messages of the team conversation. */
	public synchronized int countWq365Unread(String userId) {
		return countUnread(userId, "0");
	}

	/** Unread messages of the assistant conversation. */
	public synchronized int countXiaomishuUnread(String userId) {
		return countUnread(userId, "1");
	}

	/** The user's open to-do items. */
	public synchronized int countDaibanUnread(String userId) {
		return countUnread(userId, "2");
	}

	/** The user's unread notices. */
	public synchronized int countTongzhiUnread(String userId) {
		return countUnread(userId, "3");
	}
}
