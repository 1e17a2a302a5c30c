package com.wellavan.base.db.jxccache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PromotionPd".
 * Products of a promotion: the products bought (gift false) and the gifts given (gift true).
*/
public class PromotionPdDao extends AbstractDao<PromotionPd, Long> {

    public static final String TABLENAME = "PromotionPd";

    /**
     * Properties of entity PromotionPd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PromotionId = new Property(1, String.class, "promotionId", false, "promotionId");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property PdId = new Property(3, String.class, "productId", false, "pdId");
        public final static Property ProductCode = new Property(4, String.class, "productCode", false, "productCode");
        public final static Property UnitId = new Property(5, String.class, "unitId", false, "unitId");
        public final static Property UnitCode = new Property(6, String.class, "unitCode", false, "unitCode");
        public final static Property Quantity = new Property(7, Double.class, "quantity", false, "quantity");
        public final static Property Price = new Property(8, Double.class, "price", false, "price");
        public final static Property Amount = new Property(9, Double.class, "amount", false, "amount");
        public final static Property Discount = new Property(10, Double.class, "discount", false, "discount");
        public final static Property IsGif = new Property(11, Boolean.class, "gift", false, "isGift");
        public final static Property IsUnconventional = new Property(12, Boolean.class, "unconventional", false, "isUnconventional");
        public final static Property Remark = new Property(13, String.class, "remark", false, "remark");
        public final static Property SortIndex = new Property(14, Integer.class, "sortIndex", false, "sortIndex");
    }


    public PromotionPdDao(DaoConfig config) {
        super(config);
    }
    
    public PromotionPdDao(DaoConfig config, JxcCacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PromotionPd\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"promotionId\" TEXT," + // 1: promotionId
                "\"type\" TEXT," + // 2: type
                "\"pdId\" TEXT," + // 3: productId
                "\"productCode\" TEXT," + // 4: productCode
                "\"unitId\" TEXT," + // 5: unitId
                "\"unitCode\" TEXT," + // 6: unitCode
                "\"quantity\" REAL," + // 7: quantity
                "\"price\" REAL," + // 8: price
                "\"amount\" REAL," + // 9: amount
                "\"discount\" REAL," + // 10: discount
                "\"isGift\" INTEGER," + // 11: gift
                "\"isUnconventional\" INTEGER," + // 12: unconventional
                "\"remark\" TEXT," + // 13: remark
                "\"sortIndex\" INTEGER);"); // 14: sortIndex
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PromotionPd_promotionId ON \"PromotionPd\"" +
                " (\"promotionId\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_PromotionPd_pdId ON \"PromotionPd\"" +
                " (\"pdId\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PromotionPd\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PromotionPd entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String promotionId = entity.getPromotionId();
        if (promotionId != null) {
            stmt.bindString(2, promotionId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(4, productId);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(5, productCode);
        }
 
        String unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindString(6, unitId);
        }
 
        String unitCode = entity.getUnitCode();
        if (unitCode != null) {
            stmt.bindString(7, unitCode);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(8, quantity);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(9, price);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(10, amount);
        }
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(11, discount);
        }
 
        Boolean gift = entity.getGift();
        if (gift != null) {
            stmt.bindLong(12, gift ? 1L: 0L);
        }
 
        Boolean unconventional = entity.getUnconventional();
        if (unconventional != null) {
            stmt.bindLong(13, unconventional ? 1L: 0L);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(15, sortIndex);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PromotionPd entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String promotionId = entity.getPromotionId();
        if (promotionId != null) {
            stmt.bindString(2, promotionId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(4, productId);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(5, productCode);
        }
 
        String unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindString(6, unitId);
        }
 
        String unitCode = entity.getUnitCode();
        if (unitCode != null) {
            stmt.bindString(7, unitCode);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(8, quantity);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(9, price);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(10, amount);
        }
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(11, discount);
        }
 
        Boolean gift = entity.getGift();
        if (gift != null) {
            stmt.bindLong(12, gift ? 1L: 0L);
        }
 
        Boolean unconventional = entity.getUnconventional();
        if (unconventional != null) {
            stmt.bindLong(13, unconventional ? 1L: 0L);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(15, sortIndex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PromotionPd readEntity(Cursor cursor, int offset) {
        PromotionPd entity = new PromotionPd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // promotionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unitId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unitCode
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // quantity
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // price
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // amount
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // discount
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // gift
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // unconventional
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // sortIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PromotionPd entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPromotionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnitId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnitCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setPrice(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setAmount(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setDiscount(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setGift(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setUnconventional(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSortIndex(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PromotionPd entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PromotionPd entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PromotionPd entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
