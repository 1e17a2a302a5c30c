/*
 * Defines the greenDAO schema for the attendance database: one table, handled by KaoqinItemDao, at
 * schema version 1. createAllTables and dropAllTables delegate to that DAO, and the open helpers
 * call them when SQLite reports a new or outdated file. The constructor registers the DAO class so
 * its config is stored in daoConfigMap, which each newSession call passes on to a new
 * AttendanceDaoSession.
 */
package com.wellavan.base.db.attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AttendanceDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper, so raising it sends existing files through onUpgrade, which with
     * UpgradeOpenHelper removes every stored row.
     */
    public static final int SCHEMA_VERSION = 1 ;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        KaoqinItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        KaoqinItemDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A plain CREATE TABLE is used because onCreate runs only on a file with no schema, so
            // the table cannot already exist.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class UpgradeOpenHelper extends SchemaOpenHelper {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Any upgrade discards the data rather than migrating it, and IF EXISTS keeps the drop
            // from failing when the table is absent.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public AttendanceDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public AttendanceDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(KaoqinItemDao.class);
    }
    
    @Override
    public AttendanceDaoSession newSession() {
        return new AttendanceDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public AttendanceDaoSession newSession(IdentityScopeType type) {
        return new AttendanceDaoSession(db, type, daoConfigMap);
    }
    
}
