package com.wellavan.base.db.seniorvisitcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellavan.base.db.DbPaths;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Keeps what is typed into visit forms until they are submitted, in seniorvisitcache.db. One
 * process-wide instance; every call holds its lock, and failures are printed and reported as
 * false or null.
 */
public class SeniorVisitCacheManager {
	private static SeniorVisitCacheManager instance;

	private SQLiteDatabase database;
	private SeniorVisitCacheInfoDao infoDao;

	private SeniorVisitCacheManager(Context context) {
		String dbDir = DbPaths.dbDir(context);
		this.database = new SeniorVisitCacheDaoMaster.DevOpenHelper(context.getApplicationContext(),
				dbDir + "seniorvisitcache.db", null).getWritableDatabase();
		SeniorVisitCacheDaoSession session = new SeniorVisitCacheDaoMaster(this.database)
				.newSession(IdentityScopeType.None);
		this.infoDao = session.getSeniorVisitCacheInfoDao();
	}

	public static synchronized SeniorVisitCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new SeniorVisitCacheManager(context);
		}
		return instance;
	}

	/**
	 * Saves the value; a value saved before for the same form, field, line and day is replaced.
	 */
	public synchronized boolean save(SeniorVisitCacheInfo info) {
		try {
			infoDao.insertOrReplace(info);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * All values kept for the form.
	 */
	public synchronized List<SeniorVisitCacheInfo> queryByCacheId(String cacheId) {
		try {
			return infoDao.queryBuilder()
					.where(SeniorVisitCacheInfoDao.Properties.CacheId.eq(cacheId)).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Forgets the values of one field of the form.
	 */
	public synchronized boolean deleteByCacheIdAndCode(String cacheId, String code) {
		try {
			infoDao.queryBuilder()
					.where(SeniorVisitCacheInfoDao.Properties.CacheId.eq(cacheId),
							SeniorVisitCacheInfoDao.Properties.Code.eq(code))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Forgets the values of one field of the form, as the form views name the call.
	 */
	public boolean clearVisitCache(String cacheId, String code) {
		return deleteByCacheIdAndCode(cacheId, code);
	}

	/**
	 * Forgets the values of one sub-form line of the form.
	 */
	public synchronized boolean deleteByCacheIdAndLine(String cacheId, String line) {
		try {
			infoDao.queryBuilder()
					.where(SeniorVisitCacheInfoDao.Properties.CacheId.eq(cacheId),
							SeniorVisitCacheInfoDao.Properties.Line.eq(line))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Forgets all values of the form, and the values of every form typed on another day than
	 * date (the day of the year).
	 */
	public synchronized boolean deleteByCacheIdOrDateNotEq(String cacheId, String date) {
		try {
			infoDao.queryBuilder()
					.whereOr(SeniorVisitCacheInfoDao.Properties.CacheId.eq(cacheId),
							SeniorVisitCacheInfoDao.Properties.Date.notEq(date),
							new WhereCondition[] { SeniorVisitCacheInfoDao.Properties.Date.isNull() })
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
