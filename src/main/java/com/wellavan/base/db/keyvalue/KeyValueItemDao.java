package com.wellavan.base.db.keyvalue;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "KeyValue".
 * Settings kept on the phone, one row per key; a value is kept as text, as a number or as a flag
 * according to how it was saved.
*/
public class KeyValueItemDao extends AbstractDao<KeyValueItem, String> {

    public static final String TABLENAME = "KeyValue";

    /**
     * Properties of entity KeyValueItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "key");
        public final static Property StringValue = new Property(1, String.class, "stringValue", false, "string_value");
        public final static Property LongValue = new Property(2, Long.class, "longValue", false, "long_value");
        public final static Property BooleanValue = new Property(3, Boolean.class, "booleanValue", false, "boolean_value");
    }


    public KeyValueItemDao(DaoConfig config) {
        super(config);
    }
    
    public KeyValueItemDao(DaoConfig config, KeyValueDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KeyValue\" (" + //
                "\"key\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"string_value\" TEXT," + // 1: stringValue
                "\"long_value\" INTEGER," + // 2: longValue
                "\"boolean_value\" INTEGER);"); // 3: booleanValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KeyValue\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyValueItem entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(2, stringValue);
        }
 
        Long longValue = entity.getLongValue();
        if (longValue != null) {
            stmt.bindLong(3, longValue);
        }
 
        Boolean booleanValue = entity.getBooleanValue();
        if (booleanValue != null) {
            stmt.bindLong(4, booleanValue ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyValueItem entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(2, stringValue);
        }
 
        Long longValue = entity.getLongValue();
        if (longValue != null) {
            stmt.bindLong(3, longValue);
        }
 
        Boolean booleanValue = entity.getBooleanValue();
        if (booleanValue != null) {
            stmt.bindLong(4, booleanValue ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public KeyValueItem readEntity(Cursor cursor, int offset) {
        KeyValueItem entity = new KeyValueItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stringValue
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // longValue
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // booleanValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KeyValueItem entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStringValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLongValue(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBooleanValue(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(KeyValueItem entity, long rowId) {
        return entity.getKey();
    }
    
    @Override
    public String getKey(KeyValueItem entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyValueItem entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
