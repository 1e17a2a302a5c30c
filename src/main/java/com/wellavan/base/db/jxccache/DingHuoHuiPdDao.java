package com.wellavan.base.db.jxccache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DingHuoHuiPd".
 * Lines of an order meeting. The line id is the entity's itemCode, the product id its itemName
 * and the meeting id its spec.
*/
public class DingHuoHuiPdDao extends AbstractDao<DingHuoHuiPd, String> {

    public static final String TABLENAME = "DingHuoHuiPd";

    /**
     * Properties of entity DingHuoHuiPd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ItemCode = new Property(0, String.class, "itemCode", true, "id");
        /**
         * Kept in the entity's itemName: the product id.
         */
        public final static Property PdId = new Property(1, String.class, "itemName", false, "pdId");
        /**
         * Kept in the entity's spec: the id of the meeting.
         */
        public final static Property DingHuoHuiId = new Property(2, String.class, "spec", false, "bookId");
        public final static Property UnitPrice = new Property(3, Double.class, "unitPrice", false, "unitPrice");
        public final static Property TaxPrice = new Property(4, Double.class, "taxPrice", false, "taxPrice");
        public final static Property Unit = new Property(5, String.class, "unit", false, "unit");
        public final static Property Remark = new Property(6, String.class, "remark", false, "remark");
        public final static Property Amount = new Property(7, Double.class, "amount", false, "amount");
        public final static Property BatchNo = new Property(8, String.class, "batchNo", false, "batchNo");
        public final static Property Discount = new Property(9, Double.class, "discount", false, "discount");
        public final static Property Enabled = new Property(10, Boolean.class, "enabled", false, "enabled");
        public final static Property Weight = new Property(11, Double.class, "weight", false, "weight");
        public final static Property Volume = new Property(12, Double.class, "volume", false, "volume");
        public final static Property Color = new Property(13, String.class, "color", false, "color");
        public final static Property Size = new Property(14, String.class, "size", false, "size");
        public final static Property Quantity = new Property(15, Double.class, "quantity", false, "quantity");
    }


    public DingHuoHuiPdDao(DaoConfig config) {
        super(config);
    }
    
    public DingHuoHuiPdDao(DaoConfig config, JxcCacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DingHuoHuiPd\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: itemCode
                "\"pdId\" TEXT," + // 1: itemName
                "\"bookId\" TEXT," + // 2: spec
                "\"unitPrice\" REAL," + // 3: unitPrice
                "\"taxPrice\" REAL," + // 4: taxPrice
                "\"unit\" TEXT," + // 5: unit
                "\"remark\" TEXT," + // 6: remark
                "\"amount\" REAL," + // 7: amount
                "\"batchNo\" TEXT," + // 8: batchNo
                "\"discount\" REAL," + // 9: discount
                "\"enabled\" INTEGER," + // 10: enabled
                "\"weight\" REAL," + // 11: weight
                "\"volume\" REAL," + // 12: volume
                "\"color\" TEXT," + // 13: color
                "\"size\" TEXT," + // 14: size
                "\"quantity\" REAL);"); // 15: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DingHuoHuiPd\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DingHuoHuiPd entity) {
        stmt.clearBindings();
 
        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(1, itemCode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(2, itemName);
        }
 
        String spec = entity.getSpec();
        if (spec != null) {
            stmt.bindString(3, spec);
        }
 
        Double unitPrice = entity.getUnitPrice();
        if (unitPrice != null) {
            stmt.bindDouble(4, unitPrice);
        }
 
        Double taxPrice = entity.getTaxPrice();
        if (taxPrice != null) {
            stmt.bindDouble(5, taxPrice);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(6, unit);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(8, amount);
        }
 
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(9, batchNo);
        }
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(10, discount);
        }
 
        Boolean enabled = entity.isEnabled();
        if (enabled != null) {
            stmt.bindLong(11, enabled ? 1L: 0L);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(12, weight);
        }
 
        Double volume = entity.getVolume();
        if (volume != null) {
            stmt.bindDouble(13, volume);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(14, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(15, size);
        }
 
        Double quantity = entity.quantity;
        if (quantity != null) {
            stmt.bindDouble(16, quantity);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DingHuoHuiPd entity) {
        stmt.clearBindings();
 
        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(1, itemCode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(2, itemName);
        }
 
        String spec = entity.getSpec();
        if (spec != null) {
            stmt.bindString(3, spec);
        }
 
        Double unitPrice = entity.getUnitPrice();
        if (unitPrice != null) {
            stmt.bindDouble(4, unitPrice);
        }
 
        Double taxPrice = entity.getTaxPrice();
        if (taxPrice != null) {
            stmt.bindDouble(5, taxPrice);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(6, unit);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(8, amount);
        }
 
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(9, batchNo);
        }
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(10, discount);
        }
 
        Boolean enabled = entity.isEnabled();
        if (enabled != null) {
            stmt.bindLong(11, enabled ? 1L: 0L);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(12, weight);
        }
 
        Double volume = entity.getVolume();
        if (volume != null) {
            stmt.bindDouble(13, volume);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(14, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(15, size);
        }
 
        Double quantity = entity.quantity;
        if (quantity != null) {
            stmt.bindDouble(16, quantity);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DingHuoHuiPd readEntity(Cursor cursor, int offset) {
        DingHuoHuiPd entity = new DingHuoHuiPd( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spec
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // unitPrice
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // taxPrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unit
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // amount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // batchNo
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // discount
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // enabled
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // weight
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // volume
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // color
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // size
        );
        entity.quantity = cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DingHuoHuiPd entity, int offset) {
        entity.setItemCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpec(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitPrice(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setTaxPrice(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAmount(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setBatchNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDiscount(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setEnabled(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setWeight(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setVolume(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSize(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.quantity = cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15);
     }
    
    @Override
    protected final String updateKeyAfterInsert(DingHuoHuiPd entity, long rowId) {
        return entity.getItemCode();
    }
    
    @Override
    public String getKey(DingHuoHuiPd entity) {
        if(entity != null) {
            return entity.getItemCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DingHuoHuiPd entity) {
        return entity.getItemCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
