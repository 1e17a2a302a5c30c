/*
 * Owns the attendance database file and provides the read, write and delete operations on it. The
 * constructor creates the directory, opens the file through the dropping upgrade helper, and keeps
 * one session with no identity scope plus its DAO. getInstance hands out a shared instance. Each
 * operation locks the instance, runs a greenDAO query, and turns any exception into a printed
 * trace and a null or false result.
 */
package com.wellavan.base.db.attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import com.welmerex.gaea.client.storage.GlobalSettings;

public class AttendanceDbManager {

    private SQLiteDatabase database;
    private AttendanceDaoMaster daoMaster;
    private AttendanceDaoSession daoSession;
    private KaoqinItemDao itemDao;
    private static AttendanceDbManager instance;

    public AttendanceDbManager(Context context) {
        String filesPath = GlobalSettings.getInstance().getProjectFilesDir();
        // getProjectFilesDir is joined with no separator, so its value must end in one for the
        // database to sit inside that directory.
        String daoPath = filesPath + "data/db/";
        File file = new File(daoPath);
        // SQLite does not create missing parent directories, so opening the file below would fail
        // without this step.
        if(!file.exists()) {
            file.mkdirs();
        }
        AttendanceDaoMaster.UpgradeOpenHelper helper = new AttendanceDaoMaster.UpgradeOpenHelper(context, daoPath + "kaoqin.db", null);
        database = helper.getWritableDatabase();
        daoMaster = new AttendanceDaoMaster(database);
        // With IdentityScopeType.None every query builds fresh KaoqinItem objects, so no cached
        // copy can go stale after the bulk deletes below.
        daoSession = daoMaster.newSession(IdentityScopeType.None);
        itemDao = daoSession.getKaoqinItemDao();
    }

    public static synchronized AttendanceDbManager getInstance(Context context) {
        if(instance == null) {
            instance = new AttendanceDbManager(context);
        }
        return instance;
    }

    /**
     * Because tx_time is the primary key, unique() sees at most one row. The method returns null
     * when nothing matches and also when the query throws.
     */
    public KaoqinItem queryByTxTime(String txTime) {
        synchronized (this) {
            KaoqinItem item = null;
            try {
                item = itemDao.queryBuilder()
                        .where(KaoqinItemDao.Properties.TxTime.eq(txTime)).unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }
    
    public List<KaoqinItem> queryByDateWeekAndIsQiandao(String dateWeek, String isQiandao) {
        synchronized (this) {
            List<KaoqinItem> list = null;
            try {
                list = itemDao.queryBuilder()
                        .where(KaoqinItemDao.Properties.DateWeek.eq(dateWeek), KaoqinItemDao.Properties.IsQiandao.eq(isQiandao)).list();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    public boolean saveOrUpdate(KaoqinItem item) {
        synchronized(this) {
            try {
                // Runs INSERT OR REPLACE on the tx_time key, so an item with an existing txTime
                // overwrites that whole row, including any columns that are now null.
                itemDao.insertOrReplace(item);
                return true;
            } catch(Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public List<KaoqinItem> queryByDateWeek(String dateWeek) {
        synchronized (this) {
            List<KaoqinItem> list = null;
            try {
                list = itemDao.queryBuilder()
                        .where(KaoqinItemDao.Properties.DateWeek.eq(dateWeek)).list();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    public boolean deleteByDateWeek(String dateWeek) {
        synchronized (this) {
            try {
                // Runs a single DELETE with WHERE date_week = ?. Skipping detachment costs nothing
                // because the session keeps no identity scope.
                itemDao.queryBuilder().
                        where(KaoqinItemDao.Properties.DateWeek.eq(dateWeek)).
                        buildDelete().executeDeleteWithoutDetachingEntities();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public boolean deleteByTxTime(String txTime) {
        synchronized (this) {
            try {
                itemDao.queryBuilder().where(KaoqinItemDao.Properties.TxTime
                        .eq(txTime)).buildDelete().executeDeleteWithoutDetachingEntities();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

    }

}
