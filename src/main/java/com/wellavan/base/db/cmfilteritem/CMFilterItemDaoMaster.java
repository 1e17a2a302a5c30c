/*
 * Wires the CMFilterItem table into greenDAO at schema version 1. The constructor registers
 * CMFilterItemDao, newSession builds sessions from the resulting config map, and the open helpers
 * create the table on first open. DevOpenHelper handles a version change by dropping the table and
 * recreating it, which discards every stored row.
 */
package com.wellavan.base.db.cmfilteritem;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class CMFilterItemDaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CMFilterItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CMFilterItemDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passes schema version 1, so raising this number for an existing database makes the
            // helper call onUpgrade.
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // false is enough because onCreate runs only for a newly created database, where the
            // table cannot exist yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop succeeds even when the table is missing; onCreate then
            // rebuilds it empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public CMFilterItemDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public CMFilterItemDaoMaster(Database db) {
        super(db, 1);
        // Registration puts a CMFilterItemDao entry into daoConfigMap, which
        // CMFilterItemDaoSession needs when it is constructed.
        registerDaoClass(CMFilterItemDao.class);
    }

    @Override
    public CMFilterItemDaoSession newSession() {
        return new CMFilterItemDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public CMFilterItemDaoSession newSession(IdentityScopeType type) {
        return new CMFilterItemDaoSession(db, type, daoConfigMap);
    }
    
}
