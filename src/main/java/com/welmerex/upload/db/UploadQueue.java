package com.welmerex.upload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.upload.task.UploadTaskInfo;
import com.wellavan.base.db.DbPaths;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The files waiting for the H5 upload service, kept in uploadqueue.db so that a file not sent
 * yet is still queued after a restart. A file stays at the head of the queue until it is
 * removed, so an upload that fails is tried again. One process-wide instance; every call holds
 * its lock, and failures are printed and reported as false or null.
 */
public class UploadQueue {
	private static UploadQueue instance;

	private SQLiteDatabase database;
	private UploadTaskDao taskDao;

	private UploadQueue(Context context) {
		String dbDir = DbPaths.dbDir(context);
		this.database = new UploadDaoMaster.DevOpenHelper(context.getApplicationContext(),
				dbDir + "uploadqueue.db", null).getWritableDatabase();
		this.taskDao = new UploadDaoMaster(this.database).newSession(IdentityScopeType.None).getUploadTaskDao();
	}

	public static synchronized UploadQueue getInstance(Context context) {
		if (instance == null) {
			instance = new UploadQueue(context);
		}
		return instance;
	}

	public static synchronized UploadQueue getInstance() {
		return getInstance(ExmobiApp.getInstance());
	}

	/** Queues the file; a file queued already keeps its place and takes the new details. */
	public synchronized boolean add(UploadTaskInfo task) {
		try {
			if (taskDao.load(task.filePath) != null) {
				taskDao.update(task);
			} else {
				taskDao.insert(task);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The file at the head of the queue (left in it), or null when the queue is empty. */
	public synchronized UploadTaskInfo poll() {
		try {
			List<UploadTaskInfo> list = taskDao.queryBuilder()
					.orderAsc(UploadTaskDao.Properties.TaskAddTime).orderRaw("rowid").limit(1).list();
			return list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Takes the file out of the queue. */
	public synchronized boolean remove(UploadTaskInfo task) {
		try {
			taskDao.deleteByKey(task.filePath);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Closes the file; the next getInstance opens it again. */
	public synchronized void release() {
		if (database != null) {
			database.close();
		}
		synchronized (UploadQueue.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
