package com.welmerex.upload.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welmerex.upload.task.UploadTaskInfo;

/** 
 * DAO for table "UploadTask".
 * Files waiting to be uploaded by the H5 upload service, one row per file, in the order they
 * were added (taskAddTime, yyyy-MM-dd HH:mm:ss).
*/
public class UploadTaskDao extends AbstractDao<UploadTaskInfo, String> {

    public static final String TABLENAME = "UploadTask";

    /**
     * Properties of entity UploadTaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property FilePath = new Property(0, String.class, "filePath", true, "filePath");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "fileName");
        public final static Property FileSize = new Property(2, Long.class, "fileSize", false, "fileSize");
        public final static Property TaskAddTime = new Property(3, String.class, "taskAddTime", false, "taskAddTime");
        public final static Property Params = new Property(4, String.class, "params", false, "params");
    }


    public UploadTaskDao(DaoConfig config) {
        super(config);
    }
    
    public UploadTaskDao(DaoConfig config, UploadDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UploadTask\" (" + //
                "\"filePath\" TEXT PRIMARY KEY NOT NULL ," + // 0: filePath
                "\"fileName\" TEXT," + // 1: fileName
                "\"fileSize\" INTEGER," + // 2: fileSize
                "\"taskAddTime\" TEXT," + // 3: taskAddTime
                "\"params\" TEXT);"); // 4: params
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UploadTask\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadTaskInfo entity) {
        stmt.clearBindings();
 
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
 
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        stmt.bindLong(3, entity.fileSize);
 
        String taskAddTime = entity.taskAddTime;
        if (taskAddTime != null) {
            stmt.bindString(4, taskAddTime);
        }
 
        String params = entity.params;
        if (params != null) {
            stmt.bindString(5, params);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadTaskInfo entity) {
        stmt.clearBindings();
 
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
 
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        stmt.bindLong(3, entity.fileSize);
 
        String taskAddTime = entity.taskAddTime;
        if (taskAddTime != null) {
            stmt.bindString(4, taskAddTime);
        }
 
        String params = entity.params;
        if (params != null) {
            stmt.bindString(5, params);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UploadTaskInfo readEntity(Cursor cursor, int offset) {
        UploadTaskInfo entity = new UploadTaskInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadTaskInfo entity, int offset) {
        entity.filePath = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
        entity.fileName = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.fileSize = cursor.isNull(offset + 2) ? 0L : cursor.getLong(offset + 2);
        entity.taskAddTime = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.params = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
     }
    
    @Override
    protected final String updateKeyAfterInsert(UploadTaskInfo entity, long rowId) {
        return entity.filePath;
    }
    
    @Override
    public String getKey(UploadTaskInfo entity) {
        if(entity != null) {
            return entity.filePath;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadTaskInfo entity) {
        return entity.filePath != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
