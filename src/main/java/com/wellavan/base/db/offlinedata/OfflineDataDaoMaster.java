/*
 * Defines the greenDAO schema, version 32, of the twelve offline-data tables. The static helpers
 * run each DAO's create or drop statement, and the open helpers call them when Android creates a
 * database file or finds an older version. The constructor registers the same twelve DAO classes,
 * so their configurations land in daoConfigMap. Callers open a database through a helper, wrap it
 * in this master, then call newSession to reach the DAOs. Adding a table means touching
 * createAllTables, dropAllTables and the constructor together.
 */
package com.wellavan.base.db.offlinedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 32): knows all DAOs.
 */
public class OfflineDataDaoMaster extends AbstractDaoMaster {
    /**
     * Handed both to the open helper and to AbstractDaoMaster; raising it sends an existing file
     * through onUpgrade, which under DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 32;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DepttabDao.createTable(db, ifNotExists);
        EmptabDao.createTable(db, ifNotExists);
        PdtabDao.createTable(db, ifNotExists);
        PdtypetabDao.createTable(db, ifNotExists);
        CmtabDao.createTable(db, ifNotExists);
        CmtypetabDao.createTable(db, ifNotExists);
        CmdisttabDao.createTable(db, ifNotExists);
        TimestamptabDao.createTable(db, ifNotExists);
        LinkmantabDao.createTable(db, ifNotExists);
        PdUnitDao.createTable(db, ifNotExists);
        PdExtDetailDao.createTable(db, ifNotExists);
        PdDicDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DepttabDao.dropTable(db, ifExists);
        EmptabDao.dropTable(db, ifExists);
        PdtabDao.dropTable(db, ifExists);
        PdtypetabDao.dropTable(db, ifExists);
        CmtabDao.dropTable(db, ifExists);
        CmtypetabDao.dropTable(db, ifExists);
        CmdisttabDao.dropTable(db, ifExists);
        TimestamptabDao.dropTable(db, ifExists);
        LinkmantabDao.dropTable(db, ifExists);
        PdUnitDao.dropTable(db, ifExists);
        PdExtDetailDao.dropTable(db, ifExists);
        PdDicDao.dropTable(db, ifExists);
    }
    
    public static abstract class OfflineDataOpenHelper extends DatabaseOpenHelper {
        public OfflineDataOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false gives CREATE TABLE without IF NOT EXISTS, which holds here because onCreate
            // runs only for a brand-new file.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OfflineDataOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets a table absent from the older schema be skipped. Dropping first
            // and then calling onCreate rebuilds every table empty at version 32, so all stored
            // rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public OfflineDataDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass puts a DaoConfig into daoConfigMap; a DAO left out here makes
     * OfflineDataSession's daoConfigMap.get return null and its clone call throw.
     */
    public OfflineDataDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DepttabDao.class);
        registerDaoClass(EmptabDao.class);
        registerDaoClass(PdtabDao.class);
        registerDaoClass(PdtypetabDao.class);
        registerDaoClass(CmtabDao.class);
        registerDaoClass(CmtypetabDao.class);
        registerDaoClass(CmdisttabDao.class);
        registerDaoClass(TimestamptabDao.class);
        registerDaoClass(LinkmantabDao.class);
        registerDaoClass(PdUnitDao.class);
        registerDaoClass(PdExtDetailDao.class);
        registerDaoClass(PdDicDao.class);
    }
    
    @Override
    public OfflineDataSession newSession() {
        // Default sessions cache loaded entities per key, so one session hands back the same
        // object for the same row.
        return new OfflineDataSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public OfflineDataSession newSession(IdentityScopeType type) {
        return new OfflineDataSession(db, type, daoConfigMap);
    }

    /** The same as newSession(type). */
    public OfflineDataSession openSession(IdentityScopeType type) {
        return newSession(type);
    }
    
}
