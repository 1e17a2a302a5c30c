/*
 * Offers app-wide save, delete and load of CMFilterItem rows in the xUtils.db database file.
 * getInstance builds the manager once, opening a writable database, a master and a session without
 * identity caching, and every call then goes through the same dao. Each operation catches any
 * exception and only prints it, so callers never see failures.
 */
package com.wellavan.base.db.cmfilteritem;

import android.database.sqlite.SQLiteDatabase;

import com.welmerex.gaea.client.base.ExmobiApp;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class CMFilterItemManager {

    private CMFilterItemDao dao;
    private CMFilterItemDaoSession session;
    private SQLiteDatabase database;
    private CMFilterItemDaoMaster master;

    public static CMFilterItemManager instance;

    public static  CMFilterItemManager getInstance() {
        if (instance == null) {
            instance = new CMFilterItemManager();
        }
        return instance;
    }
    private CMFilterItemManager() {
        database = new CMFilterItemDaoMaster.DevOpenHelper(ExmobiApp.getInstance(), "xUtils.db", null).getWritableDatabase();
        master = new CMFilterItemDaoMaster(database);
        // With IdentityScopeType.None, each load builds new CMFilterItem objects instead of
        // returning cached instances.
        session = master.newSession(IdentityScopeType.None);
        dao = session.getCMFilterItemDao();
    }

    public void save(CMFilterItem cmFilterItem) {
        try {
            // insertOrReplace overwrites any row with the same id instead of failing on the
            // primary key.
            dao.insertOrReplace(cmFilterItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteById(String k) {
        try {
            dao.deleteByKey(k);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<CMFilterItem> loadAll() {
        List<CMFilterItem> mList = null;
        try {
            mList = dao.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the load threw, so callers must check for null as well as for an empty
        // list.
        return mList;
    }

    public void deleteAll() {
        try {
            dao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The recently picked items, as the recent-areas screen lists them. */
    public List<CMFilterItem> getRecentItems() {
        return loadAll();
    }

    public void clearItems() {
        deleteAll();
    }
}
