package com.wellavan.base.db.docmanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DMDownloadTab".
 * The files of the document centre downloaded to the phone.
*/
public class DMDownloadTabDao extends AbstractDao<DMDownloadTab, String> {

    public static final String TABLENAME = "DMDownloadTab";

    /**
     * Properties of entity DMDownloadTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SelfId = new Property(0, String.class, "selfId", true, "selfId");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "fileName");
        public final static Property FileSrc = new Property(2, String.class, "fileSrc", false, "fileSrc");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "filePath");
        public final static Property FileSize = new Property(4, String.class, "fileSize", false, "fileSize");
        public final static Property FileType = new Property(5, String.class, "fileType", false, "fileType");
        public final static Property FileUser = new Property(6, String.class, "fileUser", false, "fileUser");
        public final static Property FileCreateTime = new Property(7, String.class, "fileCreateTime", false, "fileCreateTime");
        public final static Property FileDownloadTime = new Property(8, String.class, "fileDownloadTime", false, "fileDownloadTime");
    }


    public DMDownloadTabDao(DaoConfig config) {
        super(config);
    }
    
    public DMDownloadTabDao(DaoConfig config, DocManagerDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DMDownloadTab\" (" + //
                "\"selfId\" TEXT PRIMARY KEY NOT NULL ," + // 0: selfId
                "\"fileName\" TEXT," + // 1: fileName
                "\"fileSrc\" TEXT," + // 2: fileSrc
                "\"filePath\" TEXT," + // 3: filePath
                "\"fileSize\" TEXT," + // 4: fileSize
                "\"fileType\" TEXT," + // 5: fileType
                "\"fileUser\" TEXT," + // 6: fileUser
                "\"fileCreateTime\" TEXT," + // 7: fileCreateTime
                "\"fileDownloadTime\" TEXT);"); // 8: fileDownloadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMDownloadTab\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DMDownloadTab entity) {
        stmt.clearBindings();
 
        String selfId = entity.getSelfId();
        if (selfId != null) {
            stmt.bindString(1, selfId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String fileSrc = entity.getFileSrc();
        if (fileSrc != null) {
            stmt.bindString(3, fileSrc);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(6, fileType);
        }
 
        String fileUser = entity.getFileUser();
        if (fileUser != null) {
            stmt.bindString(7, fileUser);
        }
 
        String fileCreateTime = entity.getFileCreateTime();
        if (fileCreateTime != null) {
            stmt.bindString(8, fileCreateTime);
        }
 
        String fileDownloadTime = entity.getFileDownloadTime();
        if (fileDownloadTime != null) {
            stmt.bindString(9, fileDownloadTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DMDownloadTab entity) {
        stmt.clearBindings();
 
        String selfId = entity.getSelfId();
        if (selfId != null) {
            stmt.bindString(1, selfId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String fileSrc = entity.getFileSrc();
        if (fileSrc != null) {
            stmt.bindString(3, fileSrc);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(6, fileType);
        }
 
        String fileUser = entity.getFileUser();
        if (fileUser != null) {
            stmt.bindString(7, fileUser);
        }
 
        String fileCreateTime = entity.getFileCreateTime();
        if (fileCreateTime != null) {
            stmt.bindString(8, fileCreateTime);
        }
 
        String fileDownloadTime = entity.getFileDownloadTime();
        if (fileDownloadTime != null) {
            stmt.bindString(9, fileDownloadTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DMDownloadTab readEntity(Cursor cursor, int offset) {
        DMDownloadTab entity = new DMDownloadTab( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // selfId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileSrc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileUser
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileCreateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // fileDownloadTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DMDownloadTab entity, int offset) {
        entity.setSelfId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileSrc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileUser(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileDownloadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DMDownloadTab entity, long rowId) {
        return entity.getSelfId();
    }
    
    @Override
    public String getKey(DMDownloadTab entity) {
        if(entity != null) {
            return entity.getSelfId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DMDownloadTab entity) {
        return entity.getSelfId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
