package com.wellavan.base.db.zydk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellavan.base.db.DbPaths;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The clock-in reminders, in zydk.db. One process-wide instance; every call holds its lock, and
 * failures are printed and reported as false or null.
 */
public class ReminderDao {
	private static ReminderDao instance;

	private SQLiteDatabase database;
	private ReminderTableDao reminderDao;

	private ReminderDao(Context context) {
		String dbDir = DbPaths.dbDir(context);
		this.database = new ReminderDaoMaster.DevOpenHelper(context.getApplicationContext(),
				dbDir + "zydk.db", null).getWritableDatabase();
		this.reminderDao = new ReminderDaoMaster(this.database).newSession(IdentityScopeType.None)
				.getReminderTableDao();
	}

	public static synchronized ReminderDao getInstance(Context context) {
		if (instance == null) {
			instance = new ReminderDao(context);
		}
		return instance;
	}

	/** Saves the reminder; one with a row id replaces the stored one. */
	public synchronized boolean save(Reminder reminder) {
		try {
			reminderDao.insertOrReplace(reminder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The reminders, by time of day. */
	public synchronized List<Reminder> queryAll() {
		try {
			return reminderDao.queryBuilder().orderAsc(ReminderTableDao.Properties.Time).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The reminder created at the time (the id a reminder's notification carries), or null.
	 */
	public synchronized Reminder queryById(long createTime) {
		try {
			List<Reminder> list = reminderDao.queryBuilder()
					.where(ReminderTableDao.Properties.CreateTime.eq(createTime)).limit(1).list();
			return list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized boolean deleteById(long id) {
		try {
			reminderDao.deleteByKey(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public synchronized boolean deleteAll() {
		try {
			reminderDao.deleteAll();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
