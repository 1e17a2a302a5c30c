package com.wellavan.base.db.keyvalue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellavan.base.db.DbPaths;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The settings kept on the phone: one process-wide instance over the file keyvalue.db. Every
 * call holds the lock on this object; failures are printed and reported as false or null.
 */
public class KeyValueManager {
	private static KeyValueManager instance;

	private SQLiteDatabase database;
	private KeyValueDaoMaster daoMaster;
	private KeyValueDaoSession daoSession;
	private KeyValueItemDao itemDao;

	protected KeyValueManager(Context context) {
		String dbDir = DbPaths.dbDir(context);
		this.database = new KeyValueDaoMaster.DevOpenHelper(context.getApplicationContext(),
				dbDir + "keyvalue.db", null).getWritableDatabase();
		this.daoMaster = new KeyValueDaoMaster(this.database);
		// No identity scope: every read returns what is in the file now.
		this.daoSession = this.daoMaster.newSession(IdentityScopeType.None);
		this.itemDao = this.daoSession.getKeyValueItemDao();
	}

	public static synchronized KeyValueManager getInstance(Context context) {
		if (instance == null) {
			instance = new KeyValueManager(context);
		}
		return instance;
	}

	/**
	 * Closes the file; the next getInstance opens it again.
	 */
	public static synchronized void close() {
		if (instance != null) {
			if (instance.database != null) {
				instance.database.close();
			}
			instance = null;
		}
	}

	/**
	 * Saves the item under its key, replacing what was saved under the key before.
	 */
	public synchronized boolean save(KeyValueItem item) {
		try {
			itemDao.insertOrReplace(item);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Saves all items in one transaction.
	 */
	public synchronized boolean saveAll(List<KeyValueItem> items) {
		try {
			itemDao.insertOrReplaceInTx(items);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The item saved under the key, or null.
	 */
	public synchronized KeyValueItem get(String key) {
		try {
			return itemDao.load(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized boolean remove(String key) {
		try {
			itemDao.deleteByKey(key);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes the items saved under the keys, in one transaction.
	 */
	public synchronized boolean removeAll(List<String> keys) {
		try {
			itemDao.deleteByKeyInTx(keys);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
