package com.wellavan.base.db.jxccache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Promotion".
 * Promotions (type "promotions" or "promotions_v2") and validity periods of products.
*/
public class PromotionDao extends AbstractDao<Promotion, String> {

    public static final String TABLENAME = "Promotion";

    /**
     * Properties of entity Promotion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property StartDate = new Property(3, String.class, "startDate", false, "startDate");
        public final static Property EndDate = new Property(4, String.class, "endDate", false, "endDate");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property CustomerTypes = new Property(6, String.class, "customerTypes", false, "customerTypes");
        public final static Property OrgIds = new Property(7, String.class, "orgIds", false, "orgIds");
        public final static Property UpdateTime = new Property(8, String.class, "updateTime", false, "updateTime");
    }


    public PromotionDao(DaoConfig config) {
        super(config);
    }
    
    public PromotionDao(DaoConfig config, JxcCacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Promotion\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"type\" TEXT," + // 2: type
                "\"startDate\" TEXT," + // 3: startDate
                "\"endDate\" TEXT," + // 4: endDate
                "\"description\" TEXT," + // 5: description
                "\"customerTypes\" TEXT," + // 6: customerTypes
                "\"orgIds\" TEXT," + // 7: orgIds
                "\"updateTime\" TEXT);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Promotion\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Promotion entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(4, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(5, endDate);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String customerTypes = entity.getCustomerTypes();
        if (customerTypes != null) {
            stmt.bindString(7, customerTypes);
        }
 
        String orgIds = entity.getOrgIds();
        if (orgIds != null) {
            stmt.bindString(8, orgIds);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Promotion entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(4, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(5, endDate);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String customerTypes = entity.getCustomerTypes();
        if (customerTypes != null) {
            stmt.bindString(7, customerTypes);
        }
 
        String orgIds = entity.getOrgIds();
        if (orgIds != null) {
            stmt.bindString(8, orgIds);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Promotion readEntity(Cursor cursor, int offset) {
        Promotion entity = new Promotion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customerTypes
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // orgIds
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Promotion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustomerTypes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrgIds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Promotion entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(Promotion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Promotion entity) {
        return entity.getId() != null;
    }

    /**
     * Fills an existing entity (for example a subclass instance) from the row at the cursor's
     * position, starting at column offset.
     */
    public void fillEntity(Cursor cursor, Promotion entity, int offset) {
        readEntity(cursor, entity, offset);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
