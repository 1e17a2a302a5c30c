package com.wellavan.base.db.docmanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DMTab".
 * The folders (type "1") and files (type "2") of the document centre, each under its father
 * folder ("-1" at the top).
*/
public class DMTabDao extends AbstractDao<DMTab, String> {

    public static final String TABLENAME = "DMTab";

    /**
     * Properties of entity DMTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SelfId = new Property(0, String.class, "selfId", true, "selfId");
        public final static Property FatherId = new Property(1, String.class, "fatherId", false, "fatherId");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property FileSrc = new Property(4, String.class, "fileSrc", false, "fileSrc");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "filePath");
        public final static Property FileSize = new Property(6, String.class, "fileSize", false, "fileSize");
        public final static Property FileType = new Property(7, String.class, "fileType", false, "fileType");
        public final static Property FileUser = new Property(8, String.class, "fileUser", false, "fileUser");
        public final static Property FileCreateTime = new Property(9, String.class, "fileCreateTime", false, "fileCreateTime");
    }


    public DMTabDao(DaoConfig config) {
        super(config);
    }
    
    public DMTabDao(DaoConfig config, DocManagerDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DMTab\" (" + //
                "\"selfId\" TEXT PRIMARY KEY NOT NULL ," + // 0: selfId
                "\"fatherId\" TEXT," + // 1: fatherId
                "\"type\" TEXT," + // 2: type
                "\"name\" TEXT," + // 3: name
                "\"fileSrc\" TEXT," + // 4: fileSrc
                "\"filePath\" TEXT," + // 5: filePath
                "\"fileSize\" TEXT," + // 6: fileSize
                "\"fileType\" TEXT," + // 7: fileType
                "\"fileUser\" TEXT," + // 8: fileUser
                "\"fileCreateTime\" TEXT);"); // 9: fileCreateTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DMTab_fatherId ON \"DMTab\"" +
                " (\"fatherId\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMTab\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DMTab entity) {
        stmt.clearBindings();
 
        String selfId = entity.getSelfId();
        if (selfId != null) {
            stmt.bindString(1, selfId);
        }
 
        String fatherId = entity.getFatherId();
        if (fatherId != null) {
            stmt.bindString(2, fatherId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String fileSrc = entity.getFileSrc();
        if (fileSrc != null) {
            stmt.bindString(5, fileSrc);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(7, fileSize);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(8, fileType);
        }
 
        String fileUser = entity.getFileUser();
        if (fileUser != null) {
            stmt.bindString(9, fileUser);
        }
 
        String fileCreateTime = entity.getFileCreateTime();
        if (fileCreateTime != null) {
            stmt.bindString(10, fileCreateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DMTab entity) {
        stmt.clearBindings();
 
        String selfId = entity.getSelfId();
        if (selfId != null) {
            stmt.bindString(1, selfId);
        }
 
        String fatherId = entity.getFatherId();
        if (fatherId != null) {
            stmt.bindString(2, fatherId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String fileSrc = entity.getFileSrc();
        if (fileSrc != null) {
            stmt.bindString(5, fileSrc);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(7, fileSize);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(8, fileType);
        }
 
        String fileUser = entity.getFileUser();
        if (fileUser != null) {
            stmt.bindString(9, fileUser);
        }
 
        String fileCreateTime = entity.getFileCreateTime();
        if (fileCreateTime != null) {
            stmt.bindString(10, fileCreateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DMTab readEntity(Cursor cursor, int offset) {
        DMTab entity = new DMTab( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // selfId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fatherId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSrc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // fileCreateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DMTab entity, int offset) {
        entity.setSelfId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFatherId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSrc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileCreateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DMTab entity, long rowId) {
        return entity.getSelfId();
    }
    
    @Override
    public String getKey(DMTab entity) {
        if(entity != null) {
            return entity.getSelfId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DMTab entity) {
        return entity.getSelfId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
