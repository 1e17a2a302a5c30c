package com.wellavan.base.db.seniorvisitcache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SeniorVisitCache".
 * Values typed into a visit form that is not submitted yet, one row per field (and sub-form line)
 * and day, so the form can be filled again when it is opened again.
*/
public class SeniorVisitCacheInfoDao extends AbstractDao<SeniorVisitCacheInfo, String> {

    public static final String TABLENAME = "SeniorVisitCache";

    /**
     * Properties of entity SeniorVisitCacheInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property CacheId = new Property(1, String.class, "cacheId", false, "cacheId");
        public final static Property Code = new Property(2, String.class, "code", false, "code");
        public final static Property Line = new Property(3, String.class, "line", false, "line");
        public final static Property Value = new Property(4, String.class, "value", false, "value");
        public final static Property DisplayValue = new Property(5, String.class, "displayValue", false, "displayValue");
        public final static Property Date = new Property(6, String.class, "date", false, "date");
    }


    public SeniorVisitCacheInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SeniorVisitCacheInfoDao(DaoConfig config, SeniorVisitCacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SeniorVisitCache\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"cacheId\" TEXT," + // 1: cacheId
                "\"code\" TEXT," + // 2: code
                "\"line\" TEXT," + // 3: line
                "\"value\" TEXT," + // 4: value
                "\"displayValue\" TEXT," + // 5: displayValue
                "\"date\" TEXT);"); // 6: date
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SeniorVisitCache_cacheId ON \"SeniorVisitCache\"" +
                " (\"cacheId\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SeniorVisitCache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SeniorVisitCacheInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String cacheId = entity.getCacheId();
        if (cacheId != null) {
            stmt.bindString(2, cacheId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String line = entity.getLine();
        if (line != null) {
            stmt.bindString(4, line);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String displayValue = entity.getDisplayValue();
        if (displayValue != null) {
            stmt.bindString(6, displayValue);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SeniorVisitCacheInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String cacheId = entity.getCacheId();
        if (cacheId != null) {
            stmt.bindString(2, cacheId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String line = entity.getLine();
        if (line != null) {
            stmt.bindString(4, line);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String displayValue = entity.getDisplayValue();
        if (displayValue != null) {
            stmt.bindString(6, displayValue);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SeniorVisitCacheInfo readEntity(Cursor cursor, int offset) {
        SeniorVisitCacheInfo entity = new SeniorVisitCacheInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cacheId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // line
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // value
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // displayValue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SeniorVisitCacheInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCacheId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLine(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SeniorVisitCacheInfo entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(SeniorVisitCacheInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SeniorVisitCacheInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
