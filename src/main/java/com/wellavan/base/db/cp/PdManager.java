package com.wellavan.base.db.cp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellavan.base.db.DbPaths;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The products the logged-in user keeps at hand for store sales, in localpd.db. One
 * process-wide instance; every call holds its lock, and failures are printed and reported as
 * false or null.
 */
public class PdManager {
	private static PdManager instance;

	private Context context;
	private SQLiteDatabase database;
	private LocalPdDao pdDao;

	private PdManager(Context context) {
		this.context = context.getApplicationContext();
		String dbDir = DbPaths.dbDir(this.context);
		this.database = new LocalPdDaoMaster.DevOpenHelper(this.context, dbDir + "localpd.db", null)
				.getWritableDatabase();
		this.pdDao = new LocalPdDaoMaster(this.database).newSession(IdentityScopeType.None).getLocalPdDao();
	}

	public static synchronized PdManager getInstance(Context context) {
		if (instance == null) {
			instance = new PdManager(context);
		}
		return instance;
	}

	private String userId() {
		return LoginConfig.getInstance().getPersonUserId(context);
	}

	/** The user's products, in the order they were added. */
	public synchronized List<LocalPd> loadAll() {
		try {
			return pdDao.queryBuilder().where(LocalPdDao.Properties.LoginUserId.eq(userId()))
					.orderAsc(LocalPdDao.Properties.CreateTime).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The user's products whose name, code or barcode contains the keyword. */
	public synchronized List<LocalPd> search(String keyword) {
		try {
			String like = "%" + keyword + "%";
			return pdDao.queryBuilder().where(LocalPdDao.Properties.LoginUserId.eq(userId()))
					.whereOr(LocalPdDao.Properties.Name.like(like), LocalPdDao.Properties.Code.like(like),
							LocalPdDao.Properties.Barcode.like(like))
					.orderAsc(LocalPdDao.Properties.CreateTime).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized boolean saveAll(List<LocalPd> pds) {
		try {
			pdDao.insertOrReplaceInTx(pds);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Forgets the user's products. */
	public synchronized boolean deleteAllForUser() {
		try {
			pdDao.queryBuilder().where(LocalPdDao.Properties.LoginUserId.eq(userId()))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The ids of the user's products joined with commas, "" when there are none. */
	public synchronized String getIdsJoined() {
		StringBuilder ids = new StringBuilder();
		List<LocalPd> pds = loadAll();
		if (pds != null) {
			for (LocalPd pd : pds) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(pd.getId());
			}
		}
		return ids.toString();
	}

	public synchronized boolean deleteById(String id) {
		try {
			pdDao.deleteByKey(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
