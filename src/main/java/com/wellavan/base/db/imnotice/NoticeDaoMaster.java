package com.wellavan.base.db.imnotice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1) of the notice file imnotice.db.
 */
public class NoticeDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        NoticeDao.createTable(db, ifNotExists);
        NoticeMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        NoticeDao.dropTable(db, ifExists);
        NoticeMessageDao.dropTable(db, ifExists);
    }

    /**
     * Opens the file at SCHEMA_VERSION and creates the tables when the file is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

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
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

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

    public NoticeDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public NoticeDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(NoticeMessageDao.class);
    }

    @Override
    public NoticeDaoSession newSession() {
        return new NoticeDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public NoticeDaoSession newSession(IdentityScopeType type) {
        return new NoticeDaoSession(db, type, daoConfigMap);
    }

}
