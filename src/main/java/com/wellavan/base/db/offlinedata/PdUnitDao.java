package com.wellavan.base.db.offlinedata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PdUnit".
 * Units of the products of the offline data. A line of the "#pdunit#" section holds unit id,
 * product id, unit name, default flag ("1": the unit offered first), ratio to the base unit,
 * barcode and order, "@=@" between them.
*/
public class PdUnitDao extends AbstractDao<OfflineProduct, String> {

    public static final String TABLENAME = "PdUnit";

    /**
     * Properties of entity OfflineProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UnitId = new Property(0, String.class, "id", true, "id");
        public final static Property ProdId = new Property(1, String.class, "productId", false, "prod_id");
        public final static Property UnitName = new Property(2, String.class, "name", false, "unit_name");
        public final static Property IsDefault = new Property(3, Boolean.class, "isDefault", false, "is_default");
        public final static Property UnitRatio = new Property(4, Double.class, "ratio", false, "unit_ratio");
        public final static Property Barcode = new Property(5, String.class, "barcode", false, "barcode");
        public final static Property SortOrder = new Property(6, Double.class, "sortOrder", false, "sort_order");
    }


    public PdUnitDao(DaoConfig config) {
        super(config);
    }
    
    public PdUnitDao(DaoConfig config, OfflineDataSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PdUnit\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"prod_id\" TEXT," + // 1: productId
                "\"unit_name\" TEXT," + // 2: name
                "\"is_default\" INTEGER," + // 3: isDefault
                "\"unit_ratio\" REAL," + // 4: ratio
                "\"barcode\" TEXT," + // 5: barcode
                "\"sort_order\" REAL);"); // 6: sortOrder
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PdUnit_prod_id ON \"PdUnit\"" +
                " (\"prod_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PdUnit\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineProduct entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(4, isDefault ? 1L: 0L);
        }
 
        Double ratio = entity.getRatio();
        if (ratio != null) {
            stmt.bindDouble(5, ratio);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
 
        Double sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindDouble(7, sortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineProduct entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(4, isDefault ? 1L: 0L);
        }
 
        Double ratio = entity.getRatio();
        if (ratio != null) {
            stmt.bindDouble(5, ratio);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
 
        Double sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindDouble(7, sortOrder);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OfflineProduct readEntity(Cursor cursor, int offset) {
        OfflineProduct entity = new OfflineProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isDefault
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // ratio
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // barcode
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OfflineProduct entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDefault(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setRatio(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setBarcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(OfflineProduct entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(OfflineProduct entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineProduct entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
