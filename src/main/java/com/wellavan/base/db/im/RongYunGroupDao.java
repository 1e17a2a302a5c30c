package com.wellavan.base.db.im;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RongYunGroup".
 * The chat groups the logged-in user is in, by group id.
*/
public class RongYunGroupDao extends AbstractDao<RongYunGroup, String> {

    public static final String TABLENAME = "RongYunGroup";

    /**
     * Properties of entity RongYunGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property LoginUserId = new Property(2, String.class, "loginUserId", false, "loginUserId");
    }


    public RongYunGroupDao(DaoConfig config) {
        super(config);
    }
    
    public RongYunGroupDao(DaoConfig config, RongYunDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RongYunGroup\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"name\" TEXT," + // 1: name
                "\"loginUserId\" TEXT);"); // 2: loginUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RongYunGroup\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RongYunGroup entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(3, loginUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RongYunGroup entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(3, loginUserId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RongYunGroup readEntity(Cursor cursor, int offset) {
        RongYunGroup entity = new RongYunGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // loginUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RongYunGroup entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RongYunGroup entity, long rowId) {
        return entity.getKey();
    }
    
    @Override
    public String getKey(RongYunGroup entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RongYunGroup entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
