package com.wellavan.base.db.seniorvisitsubmit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellavan.base.db.DbPaths;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The queue of visit forms waiting to be sent and the drafts of visit forms, in svsubmit.db.
 * One process-wide instance; every call holds its lock, and failures are printed and reported
 * as false or null.
 */
public class SubmitDbManager {
	private static SubmitDbManager instance;

	private SQLiteDatabase database;
	private SVSubmitInfoDao infoDao;
	private SVSubmitCacheDao cacheDao;

	private SubmitDbManager(Context context) {
		String dbDir = DbPaths.dbDir(context);
		this.database = new SVSubmitDaoMaster.DevOpenHelper(context.getApplicationContext(),
				dbDir + "svsubmit.db", null).getWritableDatabase();
		SVSubmitDaoSession session = new SVSubmitDaoMaster(this.database).newSession(IdentityScopeType.None);
		this.infoDao = session.getSVSubmitInfoDao();
		this.cacheDao = session.getSVSubmitCacheDao();
	}

	public static synchronized SubmitDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new SubmitDbManager(context);
		}
		return instance;
	}

	/** Puts a form into the queue (a form with the same id is replaced). */
	public synchronized boolean saveInfo(SVSubmitInfo info) {
		try {
			infoDao.insertOrReplace(info);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The queue, the oldest form first. */
	public synchronized List<SVSubmitInfo> queryAllInfos() {
		try {
			return infoDao.queryBuilder().orderAsc(SVSubmitInfoDao.Properties.SubmitTime).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The oldest form of the queue, or null when the queue is empty. */
	public synchronized SVSubmitInfo queryFirstInfo() {
		try {
			List<SVSubmitInfo> list = infoDao.queryBuilder()
					.orderAsc(SVSubmitInfoDao.Properties.SubmitTime).limit(1).list();
			return list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Takes the forms of the data file out of the queue. */
	public synchronized boolean deleteInfosByDataPath(String dataPath) {
		try {
			infoDao.queryBuilder().where(SVSubmitInfoDao.Properties.DataPath.eq(dataPath))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Takes out of the queue every form of another user or saved on another day (flag, the day
	 * of the year).
	 */
	public synchronized boolean deleteInfosNotMatching(String userId, String flag) {
		try {
			infoDao.queryBuilder()
					.whereOr(SVSubmitInfoDao.Properties.UserId.notEq(userId),
							SVSubmitInfoDao.Properties.Flag.notEq(flag),
							new WhereCondition[] { SVSubmitInfoDao.Properties.UserId.isNull(),
									SVSubmitInfoDao.Properties.Flag.isNull() })
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Keeps a draft (a draft with the same id is replaced). */
	public synchronized boolean saveCache(SVSubmitCache cache) {
		try {
			cacheDao.insertOrReplace(cache);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The drafts of the visit (extra), form and customer. */
	public synchronized List<SVSubmitCache> queryCaches(String visitId, String funId, String cmId) {
		try {
			return cacheDao.queryBuilder()
					.where(SVSubmitCacheDao.Properties.Extra.eq(visitId),
							SVSubmitCacheDao.Properties.FunId.eq(funId),
							SVSubmitCacheDao.Properties.CmId.eq(cmId))
					.orderDesc(SVSubmitCacheDao.Properties.SubmitTime).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The last draft of the visit, form and customer, or null. */
	public synchronized SVSubmitCache queryLatestCache(String visitId, String funId, String cmId) {
		List<SVSubmitCache> list = queryCaches(visitId, funId, cmId);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** Forgets the drafts of the visit, form and customer. */
	public synchronized boolean deleteCaches(String visitId, String funId, String cmId) {
		try {
			cacheDao.queryBuilder()
					.where(SVSubmitCacheDao.Properties.Extra.eq(visitId),
							SVSubmitCacheDao.Properties.FunId.eq(funId),
							SVSubmitCacheDao.Properties.CmId.eq(cmId))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Forgets the drafts saved on another day than flag (the day of the year). */
	public synchronized boolean deleteCachesNotMatching(String flag) {
		try {
			cacheDao.queryBuilder()
					.whereOr(SVSubmitCacheDao.Properties.Flag.notEq(flag),
							SVSubmitCacheDao.Properties.Flag.isNull())
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
