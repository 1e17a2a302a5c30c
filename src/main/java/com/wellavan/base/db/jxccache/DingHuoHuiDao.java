package com.wellavan.base.db.jxccache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DingHuoHui".
 * Order meetings (订货会). The meeting id is kept in the entity's code; customerIds is a
 * comma-separated list of the customers a meeting is open to (empty: open to all).
*/
public class DingHuoHuiDao extends AbstractDao<DingHuoHui, String> {

    public static final String TABLENAME = "DingHuoHui";

    /**
     * Properties of entity DingHuoHui.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", true, "id");
        public final static Property Price = new Property(1, Double.class, "price", false, "price");
        public final static Property Unit = new Property(2, String.class, "unit", false, "unit");
        public final static Property Spec = new Property(3, String.class, "spec", false, "spec");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "barcode");
        public final static Property Remark = new Property(5, String.class, "remark", false, "remark");
        public final static Property BatchNo = new Property(6, String.class, "batchNo", false, "batchNo");
        public final static Property Warehouse = new Property(7, String.class, "warehouse", false, "warehouse");
        public final static Property StoreName = new Property(8, String.class, "storeName", false, "storeName");
        public final static Property Color = new Property(9, String.class, "color", false, "color");
        public final static Property Size = new Property(10, String.class, "size", false, "size");
        public final static Property Brand = new Property(11, String.class, "brand", false, "brand");
        public final static Property Category = new Property(12, String.class, "category", false, "category");
        public final static Property UnitName = new Property(13, String.class, "unitName", false, "unitName");
        public final static Property PictureUrl = new Property(14, String.class, "pictureUrl", false, "pictureUrl");
        public final static Property CostPrice = new Property(15, Double.class, "costPrice", false, "costPrice");
        public final static Property SalePrice = new Property(16, Double.class, "salePrice", false, "salePrice");
        public final static Property Status = new Property(17, String.class, "status", false, "status");
        public final static Property CreateTime = new Property(18, String.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(19, String.class, "updateTime", false, "updateTime");
        public final static Property Creator = new Property(20, String.class, "creator", false, "creator");
        public final static Property Weight = new Property(21, Double.class, "weight", false, "weight");
        public final static Property Volume = new Property(22, Double.class, "volume", false, "volume");
        public final static Property CustomerIds = new Property(23, String.class, "customerIds", false, "customerIds");
    }


    public DingHuoHuiDao(DaoConfig config) {
        super(config);
    }
    
    public DingHuoHuiDao(DaoConfig config, JxcCacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DingHuoHui\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"price\" REAL," + // 1: price
                "\"unit\" TEXT," + // 2: unit
                "\"spec\" TEXT," + // 3: spec
                "\"barcode\" TEXT," + // 4: barcode
                "\"remark\" TEXT," + // 5: remark
                "\"batchNo\" TEXT," + // 6: batchNo
                "\"warehouse\" TEXT," + // 7: warehouse
                "\"storeName\" TEXT," + // 8: storeName
                "\"color\" TEXT," + // 9: color
                "\"size\" TEXT," + // 10: size
                "\"brand\" TEXT," + // 11: brand
                "\"category\" TEXT," + // 12: category
                "\"unitName\" TEXT," + // 13: unitName
                "\"pictureUrl\" TEXT," + // 14: pictureUrl
                "\"costPrice\" REAL," + // 15: costPrice
                "\"salePrice\" REAL," + // 16: salePrice
                "\"status\" TEXT," + // 17: status
                "\"createTime\" TEXT," + // 18: createTime
                "\"updateTime\" TEXT," + // 19: updateTime
                "\"creator\" TEXT," + // 20: creator
                "\"weight\" REAL," + // 21: weight
                "\"volume\" REAL," + // 22: volume
                "\"customerIds\" TEXT);"); // 23: customerIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DingHuoHui\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DingHuoHui entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(2, price);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }
 
        String spec = entity.getSpec();
        if (spec != null) {
            stmt.bindString(4, spec);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(7, batchNo);
        }
 
        String warehouse = entity.getWarehouse();
        if (warehouse != null) {
            stmt.bindString(8, warehouse);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(9, storeName);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(11, size);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(12, brand);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(13, category);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(14, unitName);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(15, pictureUrl);
        }
 
        Double costPrice = entity.getCostPrice();
        if (costPrice != null) {
            stmt.bindDouble(16, costPrice);
        }
 
        Double salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindDouble(17, salePrice);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(18, status);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(21, creator);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(22, weight);
        }
 
        Double volume = entity.getVolume();
        if (volume != null) {
            stmt.bindDouble(23, volume);
        }
 
        String customerIds = entity.getCustomerIds();
        if (customerIds != null) {
            stmt.bindString(24, customerIds);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DingHuoHui entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(2, price);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }
 
        String spec = entity.getSpec();
        if (spec != null) {
            stmt.bindString(4, spec);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(7, batchNo);
        }
 
        String warehouse = entity.getWarehouse();
        if (warehouse != null) {
            stmt.bindString(8, warehouse);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(9, storeName);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(11, size);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(12, brand);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(13, category);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(14, unitName);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(15, pictureUrl);
        }
 
        Double costPrice = entity.getCostPrice();
        if (costPrice != null) {
            stmt.bindDouble(16, costPrice);
        }
 
        Double salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindDouble(17, salePrice);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(18, status);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(21, creator);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(22, weight);
        }
 
        Double volume = entity.getVolume();
        if (volume != null) {
            stmt.bindDouble(23, volume);
        }
 
        String customerIds = entity.getCustomerIds();
        if (customerIds != null) {
            stmt.bindString(24, customerIds);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DingHuoHui readEntity(Cursor cursor, int offset) {
        DingHuoHui entity = new DingHuoHui( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // price
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // spec
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // batchNo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // warehouse
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // storeName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // color
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // size
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // brand
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // category
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unitName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pictureUrl
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // costPrice
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // salePrice
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // status
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updateTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // creator
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // weight
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22) // volume
        );
        entity.setCustomerIds(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DingHuoHui entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPrice(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpec(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBatchNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWarehouse(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoreName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSize(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBrand(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCategory(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnitName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPictureUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCostPrice(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setSalePrice(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setStatus(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreateTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdateTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreator(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWeight(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setVolume(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setCustomerIds(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DingHuoHui entity, long rowId) {
        return entity.getCode();
    }
    
    @Override
    public String getKey(DingHuoHui entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DingHuoHui entity) {
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
