/*
 * Maps CartItem objects to rows of the SQLite table PdCache and back, through greenDAO's
 * AbstractDao base class. The Properties ordinals, the column list in createTable, the parameter
 * positions in both bindValues methods and the cursor positions in both readEntity methods all
 * follow one column order. So a column with Property ordinal n is bound as statement parameter n +
 * 1 and read from cursor column offset + n. Writes go from an entity through bindValues into a
 * cleared statement, and reads go from a cursor row through readEntity, with readKey, getKey and
 * hasKey handling the Long primary key. After an insert, updateKeyAfterInsert copies the row id
 * that the database assigned back into the entity, while null fields become SQL NULL and Booleans
 * are stored as INTEGER 1 or 0.
 */
package com.wellavan.base.db.jxccache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PdCache".
*/
public class PdCacheDao extends AbstractDao<CartItem, Long> {

    /**
     * Table name without quotes; createTable and dropTable write the same name inside double
     * quotes, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "PdCache";

    /**
     * Properties of entity CartItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, the ordinal, the Java type, the entity property name,
         * whether it is the primary key and the SQL column name; this is the only primary key, and
         * it is stored in the column _id rather than a column named id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals here must match the position of the column in createTable and the cursor index
         * used in readEntity; for example, pId has ordinal 1, is bound as parameter 2 and is read
         * from cursor column offset + 1.
         */
        public final static Property pId = new Property(1, String.class, "pId", false, "pId");
        public final static Property orderDetailId = new Property(2, String.class, "orderDetailId", false, "orderDetailId");
        public final static Property giftPId = new Property(3, String.class, "giftPId", false, "giftPId");
        public final static Property remark = new Property(4, String.class, "remark", false, "remark");
        /**
         * Double properties map to REAL columns and are bound with bindDouble, so price with
         * ordinal 5 is bound as parameter 6.
         */
        public final static Property price = new Property(5, Double.class, "price", false, "price");
        public final static Property count = new Property(6, Double.class, "count", false, "count");
        public final static Property selectUnitId = new Property(7, String.class, "selectUnitId", false, "selectUnitId");
        public final static Property selectUnit = new Property(8, String.class, "selectUnit", false, "selectUnit");
        public final static Property countTH = new Property(9, Double.class, "countTH", false, "countTH");
        public final static Property selectUnitIdTH = new Property(10, String.class, "selectUnitIdTH", false, "selectUnitIdTH");
        public final static Property selectUnitTH = new Property(11, String.class, "selectUnitTH", false, "selectUnitTH");
        public final static Property countHH = new Property(12, Double.class, "countHH", false, "countHH");
        public final static Property selectUnitIdHH = new Property(13, String.class, "selectUnitIdHH", false, "selectUnitIdHH");
        public final static Property selectUnitHH = new Property(14, String.class, "selectUnitHH", false, "selectUnitHH");
        public final static Property jqcount = new Property(15, Double.class, "jqcount", false, "jqcount");
        /**
         * Boolean properties map to INTEGER columns holding 1 for true and 0 for false, with NULL
         * kept for a null Boolean.
         */
        public final static Property isBz = new Property(16, Boolean.class, "isBz", false, "isBz");
        public final static Property isChecked = new Property(17, Boolean.class, "isChecked", false, "isChecked");
        public final static Property isMiss = new Property(18, Boolean.class, "isMiss", false, "isMiss");
        public final static Property isExt = new Property(19, Boolean.class, "isExt", false, "isExt");
        /**
         * Property name and column name differ here: queries refer to functionType, but the SQL
         * column is "function", which is also the only indexed column apart from the key.
         */
        public final static Property functionType = new Property(20, String.class, "function", false, "function");
        public final static Property isCuXiaoZu = new Property(21, Boolean.class, "isCuXiaoZu", false, "isCuXiaoZu");
        public final static Property isCuXiaoGift = new Property(22, Boolean.class, "isCuXiaoGift", false, "isCuXiaoGift");
        /**
         * Stored as an INTEGER column and bound and read as a long, so it keeps the full 64-bit
         * value.
         */
        public final static Property createTime = new Property(23, Long.class, "createTime", false, "createTime");
        public final static Property saleTypeId = new Property(24, String.class, "saleTypeId", false, "saleTypeId");
        public final static Property saleTypeName = new Property(25, String.class, "saleTypeName", false, "saleTypeName");
        public final static Property saleTypeRate = new Property(26, Double.class, "saleTypeRate", false, "saleTypeRate");
        public final static Property promotionId = new Property(27, String.class, "promotionId", false, "promotionId");
        /**
         * Property name and column name differ here: the Java name is dingHuoHuiId but the column
         * is bookId, and raw SQL must use bookId.
         */
        public final static Property dingHuoHuiId = new Property(28, String.class, "dingHuoHuiId", false, "bookId");
        /**
         * Java name dingHuoHuiPdId is stored in the column bookDetailId, so raw SQL must use that
         * column name.
         */
        public final static Property dingHuoHuiPdId = new Property(29, String.class, "dingHuoHuiPdId", false, "bookDetailId");
        public final static Property productionDate = new Property(30, String.class, "productionDate", false, "productionDate");
        public final static Property dueDate = new Property(31, String.class, "dueDate", false, "dueDate");
        public final static Property warningState = new Property(32, String.class, "warningState", false, "warningState");
        /**
         * Highest ordinal, 33, so the table has 34 columns, and both bindValues methods bind at
         * most parameter 34.
         */
        public final static Property isIgnoreSubmit = new Property(33, Boolean.class, "isIgnoreSubmit", false, "isIgnoreSubmit");
    }


    /**
     * Passes the table configuration and the owning JxcCacheDaoSession to AbstractDao, which uses
     * them to build its statements and to run the binding and reading methods below.
     */
    public PdCacheDao(DaoConfig config, JxcCacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same "IF NOT EXISTS " prefix goes on both the CREATE TABLE
        // and the CREATE INDEX statement, so a second call leaves an existing table and index
        // untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order in this statement fixes the positions used by every other method, so a new
        // column must be appended at the matching ordinal and handled in both bindValues and both
        // readEntity methods. Declaring _id INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite assign a
        // new id when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"PdCache\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"pId\" TEXT," + // 1: pId
                "\"orderDetailId\" TEXT," + // 2: orderDetailId
                "\"giftPId\" TEXT," + // 3: giftPId
                "\"remark\" TEXT," + // 4: remark
                "\"price\" REAL," + // 5: price
                "\"count\" REAL," + // 6: count
                "\"selectUnitId\" TEXT," + // 7: selectUnitId
                "\"selectUnit\" TEXT," + // 8: selectUnit
                "\"countTH\" REAL," + // 9: countTH
                "\"selectUnitIdTH\" TEXT," + // 10: selectUnitIdTH
                "\"selectUnitTH\" TEXT," + // 11: selectUnitTH
                "\"countHH\" REAL," + // 12: countHH
                "\"selectUnitIdHH\" TEXT," + // 13: selectUnitIdHH
                "\"selectUnitHH\" TEXT," + // 14: selectUnitHH
                "\"jqcount\" REAL," + // 15: jqcount
                "\"isBz\" INTEGER," + // 16: isBz
                "\"isChecked\" INTEGER," + // 17: isChecked
                "\"isMiss\" INTEGER," + // 18: isMiss
                "\"isExt\" INTEGER," + // 19: isExt
                "\"function\" TEXT," + // 20: functionType
                "\"isCuXiaoZu\" INTEGER," + // 21: isCuXiaoZu
                "\"isCuXiaoGift\" INTEGER," + // 22: isCuXiaoGift
                "\"createTime\" INTEGER," + // 23: createTime
                "\"saleTypeId\" TEXT," + // 24: saleTypeId
                "\"saleTypeName\" TEXT," + // 25: saleTypeName
                "\"saleTypeRate\" REAL," + // 26: saleTypeRate
                "\"promotionId\" TEXT," + // 27: promotionId
                "\"bookId\" TEXT," + // 28: dingHuoHuiId
                "\"bookDetailId\" TEXT," + // 29: dingHuoHuiPdId
                "\"productionDate\" TEXT," + // 30: productionDate
                "\"dueDate\" TEXT," + // 31: dueDate
                "\"warningState\" TEXT," + // 32: warningState
                "\"isIgnoreSubmit\" INTEGER);"); // 33: isIgnoreSubmit
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PdCache_function ON PdCache" +
                " (\"function\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, dropping a table that
        // does not exist makes execSQL throw. SQLite drops the IDX_PdCache_function index along
        // with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PdCache\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CartItem entity) {
        // The statement may be reused for several entities, so old bindings are cleared first. Any
        // parameter this method then skips because its field is null stays unbound, and SQLite
        // treats an unbound parameter as NULL, so no value from the previous entity carries over.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so NULL is inserted into the INTEGER PRIMARY KEY
        // column and SQLite picks the next row id; a set id is written as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(2, pId);
        }
 
        String orderDetailId = entity.getOrderDetailId();
        if (orderDetailId != null) {
            stmt.bindString(3, orderDetailId);
        }
 
        String giftPId = entity.getGiftPId();
        if (giftPId != null) {
            stmt.bindString(4, giftPId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
 
        // A null Double is not unboxed; unboxing only happens inside the null check, which avoids
        // a NullPointerException for empty numeric fields.
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(6, price);
        }
 
        Double count = entity.getCount();
        if (count != null) {
            stmt.bindDouble(7, count);
        }
 
        String selectUnitId = entity.getSelectUnitId();
        if (selectUnitId != null) {
            stmt.bindString(8, selectUnitId);
        }
 
        String selectUnit = entity.getSelectUnit();
        if (selectUnit != null) {
            stmt.bindString(9, selectUnit);
        }
 
        Double countTH = entity.getCountTH();
        if (countTH != null) {
            stmt.bindDouble(10, countTH);
        }
 
        String selectUnitIdTH = entity.getSelectUnitIdTH();
        if (selectUnitIdTH != null) {
            stmt.bindString(11, selectUnitIdTH);
        }
 
        String selectUnitTH = entity.getSelectUnitTH();
        if (selectUnitTH != null) {
            stmt.bindString(12, selectUnitTH);
        }
 
        Double countHH = entity.getCountHH();
        if (countHH != null) {
            stmt.bindDouble(13, countHH);
        }
 
        String selectUnitIdHH = entity.getSelectUnitIdHH();
        if (selectUnitIdHH != null) {
            stmt.bindString(14, selectUnitIdHH);
        }
 
        String selectUnitHH = entity.getSelectUnitHH();
        if (selectUnitHH != null) {
            stmt.bindString(15, selectUnitHH);
        }
 
        Double jqcount = entity.getJqcount();
        if (jqcount != null) {
            stmt.bindDouble(16, jqcount);
        }
 
        // True is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        Boolean isBz = entity.getIsBz();
        if (isBz != null) {
            stmt.bindLong(17, isBz ? 1L: 0L);
        }
 
        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindLong(18, isChecked ? 1L: 0L);
        }
 
        Boolean isMiss = entity.getIsMiss();
        if (isMiss != null) {
            stmt.bindLong(19, isMiss ? 1L: 0L);
        }
 
        Boolean isExt = entity.getIsExt();
        if (isExt != null) {
            stmt.bindLong(20, isExt ? 1L: 0L);
        }
 
        // Goes to parameter 21, which is the "function" column with ordinal 20.
        String functionType = entity.getFunctionType();
        if (functionType != null) {
            stmt.bindString(21, functionType);
        }
 
        Boolean isCuXiaoZu = entity.getIsCuXiaoZu();
        if (isCuXiaoZu != null) {
            stmt.bindLong(22, isCuXiaoZu ? 1L: 0L);
        }
 
        Boolean isCuXiaoGift = entity.getIsCuXiaoGift();
        if (isCuXiaoGift != null) {
            stmt.bindLong(23, isCuXiaoGift ? 1L: 0L);
        }
 
        // Bound as a long so the INTEGER column keeps the exact value; the null check keeps the
        // unboxing from failing.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(24, createTime);
        }
 
        String saleTypeId = entity.getSaleTypeId();
        if (saleTypeId != null) {
            stmt.bindString(25, saleTypeId);
        }
 
        String saleTypeName = entity.getSaleTypeName();
        if (saleTypeName != null) {
            stmt.bindString(26, saleTypeName);
        }
 
        Double saleTypeRate = entity.getSaleTypeRate();
        if (saleTypeRate != null) {
            stmt.bindDouble(27, saleTypeRate);
        }
 
        String promotionId = entity.getPromotionId();
        if (promotionId != null) {
            stmt.bindString(28, promotionId);
        }
 
        // Parameter 29 is the bookId column, even though the Java field is named dingHuoHuiId.
        String dingHuoHuiId = entity.getDingHuoHuiId();
        if (dingHuoHuiId != null) {
            stmt.bindString(29, dingHuoHuiId);
        }
 
        String dingHuoHuiPdId = entity.getDingHuoHuiPdId();
        if (dingHuoHuiPdId != null) {
            stmt.bindString(30, dingHuoHuiPdId);
        }
 
        String productionDate = entity.getProductionDate();
        if (productionDate != null) {
            stmt.bindString(31, productionDate);
        }
 
        String dueDate = entity.getDueDate();
        if (dueDate != null) {
            stmt.bindString(32, dueDate);
        }
 
        String warningState = entity.getWarningState();
        if (warningState != null) {
            stmt.bindString(33, warningState);
        }
 
        // Parameter 34 is the last placeholder; if a column is added, its Property ordinal, its
        // createTable entry and this index sequence must all grow together.
        Boolean isIgnoreSubmit = entity.getIsIgnoreSubmit();
        if (isIgnoreSubmit != null) {
            stmt.bindLong(34, isIgnoreSubmit ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CartItem entity) {
        // Same binding as the DatabaseStatement version above, but for Android's SQLiteStatement;
        // the base class may use either one, so both must bind the same field to the same position
        // or rows would differ depending on which path runs.
        stmt.clearBindings();
 
        // A null id leaves the key parameter as NULL so the AUTOINCREMENT column assigns the row
        // id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(2, pId);
        }
 
        String orderDetailId = entity.getOrderDetailId();
        if (orderDetailId != null) {
            stmt.bindString(3, orderDetailId);
        }
 
        String giftPId = entity.getGiftPId();
        if (giftPId != null) {
            stmt.bindString(4, giftPId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(6, price);
        }
 
        Double count = entity.getCount();
        if (count != null) {
            stmt.bindDouble(7, count);
        }
 
        String selectUnitId = entity.getSelectUnitId();
        if (selectUnitId != null) {
            stmt.bindString(8, selectUnitId);
        }
 
        String selectUnit = entity.getSelectUnit();
        if (selectUnit != null) {
            stmt.bindString(9, selectUnit);
        }
 
        Double countTH = entity.getCountTH();
        if (countTH != null) {
            stmt.bindDouble(10, countTH);
        }
 
        String selectUnitIdTH = entity.getSelectUnitIdTH();
        if (selectUnitIdTH != null) {
            stmt.bindString(11, selectUnitIdTH);
        }
 
        String selectUnitTH = entity.getSelectUnitTH();
        if (selectUnitTH != null) {
            stmt.bindString(12, selectUnitTH);
        }
 
        Double countHH = entity.getCountHH();
        if (countHH != null) {
            stmt.bindDouble(13, countHH);
        }
 
        String selectUnitIdHH = entity.getSelectUnitIdHH();
        if (selectUnitIdHH != null) {
            stmt.bindString(14, selectUnitIdHH);
        }
 
        String selectUnitHH = entity.getSelectUnitHH();
        if (selectUnitHH != null) {
            stmt.bindString(15, selectUnitHH);
        }
 
        Double jqcount = entity.getJqcount();
        if (jqcount != null) {
            stmt.bindDouble(16, jqcount);
        }
 
        // Booleans become 1 or 0 exactly as in the other bindValues method.
        Boolean isBz = entity.getIsBz();
        if (isBz != null) {
            stmt.bindLong(17, isBz ? 1L: 0L);
        }
 
        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindLong(18, isChecked ? 1L: 0L);
        }
 
        Boolean isMiss = entity.getIsMiss();
        if (isMiss != null) {
            stmt.bindLong(19, isMiss ? 1L: 0L);
        }
 
        Boolean isExt = entity.getIsExt();
        if (isExt != null) {
            stmt.bindLong(20, isExt ? 1L: 0L);
        }
 
        // Parameter 21 again maps to the "function" column.
        String functionType = entity.getFunctionType();
        if (functionType != null) {
            stmt.bindString(21, functionType);
        }
 
        Boolean isCuXiaoZu = entity.getIsCuXiaoZu();
        if (isCuXiaoZu != null) {
            stmt.bindLong(22, isCuXiaoZu ? 1L: 0L);
        }
 
        Boolean isCuXiaoGift = entity.getIsCuXiaoGift();
        if (isCuXiaoGift != null) {
            stmt.bindLong(23, isCuXiaoGift ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(24, createTime);
        }
 
        String saleTypeId = entity.getSaleTypeId();
        if (saleTypeId != null) {
            stmt.bindString(25, saleTypeId);
        }
 
        String saleTypeName = entity.getSaleTypeName();
        if (saleTypeName != null) {
            stmt.bindString(26, saleTypeName);
        }
 
        Double saleTypeRate = entity.getSaleTypeRate();
        if (saleTypeRate != null) {
            stmt.bindDouble(27, saleTypeRate);
        }
 
        String promotionId = entity.getPromotionId();
        if (promotionId != null) {
            stmt.bindString(28, promotionId);
        }
 
        // Parameter 29 again maps to the bookId column.
        String dingHuoHuiId = entity.getDingHuoHuiId();
        if (dingHuoHuiId != null) {
            stmt.bindString(29, dingHuoHuiId);
        }
 
        String dingHuoHuiPdId = entity.getDingHuoHuiPdId();
        if (dingHuoHuiPdId != null) {
            stmt.bindString(30, dingHuoHuiPdId);
        }
 
        String productionDate = entity.getProductionDate();
        if (productionDate != null) {
            stmt.bindString(31, productionDate);
        }
 
        String dueDate = entity.getDueDate();
        if (dueDate != null) {
            stmt.bindString(32, dueDate);
        }
 
        String warningState = entity.getWarningState();
        if (warningState != null) {
            stmt.bindString(33, warningState);
        }
 
        // Last parameter, 34, matching the other bindValues method.
        Boolean isIgnoreSubmit = entity.getIsIgnoreSubmit();
        if (isIgnoreSubmit != null) {
            stmt.bindLong(34, isIgnoreSubmit ? 1L: 0L);
        }
    }

    /**
     * Returning true tells the base DAO that CartItem rows may be updated in place as well as
     * inserted and deleted.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so it is read at offset + 0; a
        // NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CartItem readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, and their order must match the parameter order of
        // the CartItem constructor that takes every field. Each column is checked with isNull
        // first, because Cursor getters return 0 or false for NULL and would hide a missing value.
        // Booleans are read as getShort != 0, so 1 becomes true and 0 becomes false. The offset
        // lets the entity's columns start anywhere in the row; with offset 3, for example, price
        // (ordinal 5) is read from cursor column 8.
        CartItem entity = new CartItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderDetailId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // giftPId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // price
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // count
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // selectUnitId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // selectUnit
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // countTH
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // selectUnitIdTH
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // selectUnitTH
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // countHH
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // selectUnitIdHH
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // selectUnitHH
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // jqcount
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isBz
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isChecked
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isMiss
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isExt
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // functionType
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isCuXiaoZu
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isCuXiaoGift
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // createTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // saleTypeId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // saleTypeName
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // saleTypeRate
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // promotionId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // dingHuoHuiId
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // dingHuoHuiPdId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // productionDate
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // dueDate
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // warningState
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0 // isIgnoreSubmit
        );
        // Returns a new instance on every call; the overload below fills an existing instance
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CartItem entity, int offset) {
        // Overwrites every field of the given entity, including the id, with the row at the
        // cursor's current position, using the same column positions and NULL handling as the
        // constructor-based readEntity; a NULL column sets the field to null, not a default.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderDetailId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGiftPId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCount(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSelectUnitId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSelectUnit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCountTH(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setSelectUnitIdTH(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSelectUnitTH(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountHH(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setSelectUnitIdHH(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSelectUnitHH(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setJqcount(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        // A stored 1 becomes true and 0 becomes false; any other non-zero value also reads as
        // true.
        entity.setIsBz(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setIsChecked(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setIsMiss(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsExt(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        // Cursor column offset + 20 is the "function" column, copied into functionType.
        entity.setFunctionType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsCuXiaoZu(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setIsCuXiaoGift(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setCreateTime(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setSaleTypeId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSaleTypeName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSaleTypeRate(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setPromotionId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Cursor column offset + 28 is the bookId column, copied into dingHuoHuiId.
        entity.setDingHuoHuiId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDingHuoHuiPdId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setProductionDate(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDueDate(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setWarningState(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Last column, offset + 33; a NULL here leaves isIgnoreSubmit null rather than false.
        entity.setIsIgnoreSubmit(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CartItem entity, long rowId) {
        // Writes the row id returned by the insert back into the entity, so an entity inserted
        // with a null id can then be updated or deleted by key. For example, if SQLite assigns row
        // 42, getId() returns 42 afterwards, and that same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CartItem entity) {
        // A null entity gives a null key instead of an exception; otherwise this returns the id,
        // which is null before the first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CartItem entity) {
        // Expects a non-null entity and reports whether it already has an id, which is the case
        // after a successful insert or when one was set by the caller.
        return entity.getId() != null;
    }

}
