package com.wellavan.base.db.jxccache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1) of the cart cache file jxccache.db: knows all its DAOs.
 */
public class JxcCacheDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes UpgradeOpenHelper drop and recreate every table, so the carts, the
     * chosen customers and the cached promotions are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PdCacheDao.createTable(db, ifNotExists);
        CustomExtDao.createTable(db, ifNotExists);
        CmCacheDao.createTable(db, ifNotExists);
        PromotionDao.createTable(db, ifNotExists);
        PromotionPdDao.createTable(db, ifNotExists);
        DingHuoHuiDao.createTable(db, ifNotExists);
        DingHuoHuiPdDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        PdCacheDao.dropTable(db, ifExists);
        CustomExtDao.dropTable(db, ifExists);
        CmCacheDao.dropTable(db, ifExists);
        PromotionDao.dropTable(db, ifExists);
        PromotionPdDao.dropTable(db, ifExists);
        DingHuoHuiDao.dropTable(db, ifExists);
        DingHuoHuiPdDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database at SCHEMA_VERSION and builds the tables when the file is created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * The helper JxcCacheManager opens the file with. An upgrade keeps nothing: the cache is
     * rebuilt from the server and from new input.
     */
    public static class UpgradeOpenHelper extends DevOpenHelper {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    public JxcCacheDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public JxcCacheDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PdCacheDao.class);
        registerDaoClass(CustomExtDao.class);
        registerDaoClass(CmCacheDao.class);
        registerDaoClass(PromotionDao.class);
        registerDaoClass(PromotionPdDao.class);
        registerDaoClass(DingHuoHuiDao.class);
        registerDaoClass(DingHuoHuiPdDao.class);
    }

    @Override
    public JxcCacheDaoSession newSession() {
        return new JxcCacheDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public JxcCacheDaoSession newSession(IdentityScopeType type) {
        return new JxcCacheDaoSession(db, type, daoConfigMap);
    }

    /**
     * The same as newSession(type).
     */
    public JxcCacheDaoSession createSession(IdentityScopeType type) {
        return newSession(type);
    }

}
