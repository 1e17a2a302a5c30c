package com.wellavan.base.db.seniorvisitsubmit;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SVSubmitCache".
 * Drafts of visit forms: the data file last saved for a visit, form and customer.
*/
public class SVSubmitCacheDao extends AbstractDao<SVSubmitCache, String> {

    public static final String TABLENAME = "SVSubmitCache";

    /**
     * Properties of entity SVSubmitCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property Extra = new Property(2, String.class, "extra", false, "extra");
        public final static Property FunId = new Property(3, String.class, "funId", false, "funId");
        public final static Property FunName = new Property(4, String.class, "funName", false, "funName");
        public final static Property CmId = new Property(5, String.class, "cmId", false, "cmId");
        public final static Property CmName = new Property(6, String.class, "cmName", false, "cmName");
        public final static Property DataPath = new Property(7, String.class, "dataPath", false, "dataPath");
        public final static Property Remark = new Property(8, String.class, "remark", false, "remark");
        public final static Property SubmitTime = new Property(9, String.class, "submitTime", false, "submitTime");
        public final static Property Flag = new Property(10, String.class, "flag", false, "flag");
    }


    public SVSubmitCacheDao(DaoConfig config) {
        super(config);
    }
    
    public SVSubmitCacheDao(DaoConfig config, SVSubmitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SVSubmitCache\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"userId\" TEXT," + // 1: userId
                "\"extra\" TEXT," + // 2: extra
                "\"funId\" TEXT," + // 3: funId
                "\"funName\" TEXT," + // 4: funName
                "\"cmId\" TEXT," + // 5: cmId
                "\"cmName\" TEXT," + // 6: cmName
                "\"dataPath\" TEXT," + // 7: dataPath
                "\"remark\" TEXT," + // 8: remark
                "\"submitTime\" TEXT," + // 9: submitTime
                "\"flag\" TEXT);"); // 10: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SVSubmitCache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SVSubmitCache entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(3, extra);
        }
 
        String funId = entity.getFunId();
        if (funId != null) {
            stmt.bindString(4, funId);
        }
 
        String funName = entity.getFunName();
        if (funName != null) {
            stmt.bindString(5, funName);
        }
 
        String cmId = entity.getCmId();
        if (cmId != null) {
            stmt.bindString(6, cmId);
        }
 
        String cmName = entity.getCmName();
        if (cmName != null) {
            stmt.bindString(7, cmName);
        }
 
        String dataPath = entity.getDataPath();
        if (dataPath != null) {
            stmt.bindString(8, dataPath);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String submitTime = entity.getSubmitTime();
        if (submitTime != null) {
            stmt.bindString(10, submitTime);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(11, flag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SVSubmitCache entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(3, extra);
        }
 
        String funId = entity.getFunId();
        if (funId != null) {
            stmt.bindString(4, funId);
        }
 
        String funName = entity.getFunName();
        if (funName != null) {
            stmt.bindString(5, funName);
        }
 
        String cmId = entity.getCmId();
        if (cmId != null) {
            stmt.bindString(6, cmId);
        }
 
        String cmName = entity.getCmName();
        if (cmName != null) {
            stmt.bindString(7, cmName);
        }
 
        String dataPath = entity.getDataPath();
        if (dataPath != null) {
            stmt.bindString(8, dataPath);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String submitTime = entity.getSubmitTime();
        if (submitTime != null) {
            stmt.bindString(10, submitTime);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(11, flag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SVSubmitCache readEntity(Cursor cursor, int offset) {
        SVSubmitCache entity = new SVSubmitCache( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extra
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // funId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // funName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cmId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cmName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // submitTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SVSubmitCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFunId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFunName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCmId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCmName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubmitTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SVSubmitCache entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(SVSubmitCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SVSubmitCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
