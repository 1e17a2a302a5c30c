package com.wellavan.base.db.docmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellavan.base.db.DbPaths;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The folder tree of the document centre and the files downloaded from it, in docmanager.db.
 * One process-wide instance; every call holds its lock, and failures are printed and reported
 * as false, 0 or null.
 */
public class DocManager {
	/** The father id of the top folders. */
	private static final String TOP = "-1";

	private static DocManager instance;

	private SQLiteDatabase database;
	private DMTabDao tabDao;
	private DMDownloadTabDao downloadDao;

	private DocManager(Context context) {
		String dbDir = DbPaths.dbDir(context);
		this.database = new DocManagerDaoMaster.DevOpenHelper(context.getApplicationContext(),
				dbDir + "docmanager.db", null).getWritableDatabase();
		DocManagerDaoSession session = new DocManagerDaoMaster(this.database).newSession(IdentityScopeType.None);
		this.tabDao = session.getDMTabDao();
		this.downloadDao = session.getDMDownloadTabDao();
	}

	public static synchronized DocManager getInstance(Context context) {
		if (instance == null) {
			instance = new DocManager(context);
		}
		return instance;
	}

	// ---- the folder tree

	public synchronized boolean saveTabs(List<DMTab> tabs) {
		try {
			tabDao.insertOrReplaceInTx(tabs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Forgets the whole folder tree (the downloads are kept). */
	public synchronized boolean deleteAll() {
		try {
			tabDao.deleteAll();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The folders and files in the folder, folders first, by name. */
	public synchronized List<DMTab> listByFatherId(String fatherId) {
		try {
			return tabDao.queryBuilder().where(DMTabDao.Properties.FatherId.eq(fatherId))
					.orderAsc(DMTabDao.Properties.Type, DMTabDao.Properties.Name).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized int countByFatherId(String fatherId) {
		try {
			return (int) tabDao.queryBuilder().where(DMTabDao.Properties.FatherId.eq(fatherId)).count();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** The entries with the id. */
	public synchronized List<DMTab> listFilesById(String selfId) {
		try {
			return tabDao.queryBuilder().where(DMTabDao.Properties.SelfId.eq(selfId)).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The entries with the name. */
	public synchronized List<DMTab> listByName(String name) {
		try {
			return tabDao.queryBuilder().where(DMTabDao.Properties.Name.eq(name)).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The files whose name contains the text. */
	public synchronized List<DMTab> searchByName(String text) {
		try {
			return tabDao.queryBuilder()
					.where(DMTabDao.Properties.Type.eq("2"), DMTabDao.Properties.Name.like("%" + text + "%"))
					.orderAsc(DMTabDao.Properties.Name).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized String getNameById(String selfId) {
		DMTab tab = load(selfId);
		return tab == null ? null : tab.getName();
	}

	public synchronized String getFatherIdById(String selfId) {
		DMTab tab = load(selfId);
		return tab == null ? null : tab.getFatherId();
	}

	/** The id of the first top folder, or null when there is none. */
	public synchronized String getRootId() {
		try {
			List<DMTab> list = tabDao.queryBuilder().where(DMTabDao.Properties.FatherId.eq(TOP))
					.orderAsc(DMTabDao.Properties.Name).limit(1).list();
			return list.isEmpty() ? null : list.get(0).getSelfId();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private DMTab load(String selfId) {
		try {
			return tabDao.load(selfId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---- the downloads

	public synchronized boolean saveDownload(DMDownloadTab tab) {
		try {
			downloadDao.insertOrReplace(tab);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public synchronized boolean saveDownloads(List<DMDownloadTab> tabs) {
		try {
			downloadDao.insertOrReplaceInTx(tabs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The downloads, the latest first. */
	public synchronized List<DMDownloadTab> listDownloads() {
		try {
			return downloadDao.queryBuilder().orderDesc(DMDownloadTabDao.Properties.FileDownloadTime).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized DMDownloadTab getDownloadById(String selfId) {
		try {
			return downloadDao.load(selfId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized boolean deleteDownloadById(String selfId) {
		try {
			downloadDao.deleteByKey(selfId);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public synchronized boolean deleteDownloads(List<DMDownloadTab> tabs) {
		try {
			downloadDao.deleteInTx(tabs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
