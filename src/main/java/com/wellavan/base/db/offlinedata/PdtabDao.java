package com.wellavan.base.db.offlinedata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "pdtab".
 * Products of the offline data. A line of the "#pd#" section holds the columns id to supplier in
 * this order (at least the first 30; then 31, 33, 35 or 38), "@=@" between them. The is_* flags
 * of columns 22 to 25 are set by any non-empty text; is_selectable and is_enabled are "1" or "0".
 * The columns from sale_count on are not in the file: they are the stock counts and the customer
 * prices the price and stock requests write, and an import of a product clears them.
*/
public class PdtabDao extends AbstractDao<ProductEntity, String> {

    public static final String TABLENAME = "pdtab";

    /**
     * Properties of entity ProductEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProdId = new Property(0, String.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property ShortName = new Property(3, String.class, "shortName", false, "short_name");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "pinyin");
        public final static Property Model = new Property(5, String.class, "model", false, "model");
        public final static Property Spec = new Property(6, String.class, "spec", false, "spec");
        public final static Property TypeId = new Property(7, String.class, "classId", false, "type_id");
        public final static Property Brand = new Property(8, String.class, "brand", false, "brand");
        public final static Property Barcode = new Property(9, String.class, "barcode", false, "barcode");
        public final static Property Price = new Property(10, Double.class, "price", false, "price");
        public final static Property CostPrice = new Property(11, Double.class, "costPrice", false, "cost_price");
        public final static Property SuggestPrice = new Property(12, Double.class, "suggestPrice", false, "suggest_price");
        public final static Property Unit = new Property(13, String.class, "unit", false, "unit");
        public final static Property Series = new Property(14, String.class, "series", false, "series");
        public final static Property Packing = new Property(15, String.class, "packing", false, "packing");
        public final static Property Manufacturer = new Property(16, String.class, "manufacturer", false, "manufacturer");
        public final static Property Classify = new Property(17, Double.class, "classify", false, "classify");
        public final static Property Tags = new Property(18, String.class, "tags", false, "tags");
        public final static Property BigPkgNum = new Property(19, Double.class, "bigPkgNum", false, "big_pkg_num");
        public final static Property BigPkgUnit = new Property(20, String.class, "bigPkgUnit", false, "big_pkg_unit");
        public final static Property ProductPic = new Property(21, String.class, "productPic", false, "product_pic");
        public final static Property IsNewProduct = new Property(22, Boolean.class, "tagNew", false, "is_new_product");
        public final static Property IsKeyProduct = new Property(23, Boolean.class, "tagHot", false, "is_key_product");
        public final static Property IsPromotion = new Property(24, Boolean.class, "tagSale", false, "is_promotion");
        public final static Property IsGift = new Property(25, Boolean.class, "tagGift", false, "is_gift");
        public final static Property IsSelectable = new Property(26, String.class, "selectable", false, "is_selectable");
        public final static Property IsEnabled = new Property(27, String.class, "enabled", false, "is_enabled");
        public final static Property ProductRemarks = new Property(28, String.class, "productRemarks", false, "remark");
        public final static Property Props = new Property(29, String.class, "props", false, "props");
        public final static Property PropDetail = new Property(30, String.class, "propDetail", false, "prop_detail");
        public final static Property ValidPeriod = new Property(31, String.class, "validPeriod", false, "valid_period");
        public final static Property ShelfLife = new Property(32, Double.class, "shelfLife", false, "shelf_life");
        public final static Property ClassName = new Property(33, String.class, "className", false, "type_name");
        public final static Property SaleStatus = new Property(34, String.class, "saleStatus", false, "sale_status");
        public final static Property MidUnit = new Property(35, String.class, "midUnit", false, "mid_unit");
        public final static Property MidRatio = new Property(36, Double.class, "midRatio", false, "mid_ratio");
        public final static Property Supplier = new Property(37, String.class, "supplier", false, "supplier");
        public final static Property SaleCount = new Property(38, Double.class, "saleCount", false, "sale_count");
        public final static Property ExchangeCount = new Property(39, Double.class, "exchangeCount", false, "exchange_count");
        public final static Property ReturnCount = new Property(40, Double.class, "returnCount", false, "return_count");
        public final static Property BaseUnitPrice = new Property(41, Double.class, "baseUnitPrice", false, "base_unit_price");
        public final static Property ShowPrice = new Property(42, Double.class, "cmPrice", false, "show_price");
        public final static Property ShowUnitId = new Property(43, String.class, "showUnitId", false, "show_unit_id");
        public final static Property ShowUnitName = new Property(44, String.class, "showUnitName", false, "show_unit_name");
        public final static Property BaseUnitPriceUp = new Property(45, String.class, "baseUnitPriceUp", false, "base_unit_price_up");
        public final static Property BaseUnitPriceDown = new Property(46, String.class, "baseUnitPriceDown", false, "base_unit_price_down");
        public final static Property IsMustSale = new Property(47, String.class, "mustSale", false, "is_must_sale");
        public final static Property IsNew = new Property(48, String.class, "isNew", false, "is_new");
    }


    public PdtabDao(DaoConfig config) {
        super(config);
    }
    
    public PdtabDao(DaoConfig config, OfflineDataSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"pdtab\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"code\" TEXT," + // 1: code
                "\"name\" TEXT," + // 2: name
                "\"short_name\" TEXT," + // 3: shortName
                "\"pinyin\" TEXT," + // 4: pinyin
                "\"model\" TEXT," + // 5: model
                "\"spec\" TEXT," + // 6: spec
                "\"type_id\" TEXT," + // 7: classId
                "\"brand\" TEXT," + // 8: brand
                "\"barcode\" TEXT," + // 9: barcode
                "\"price\" REAL," + // 10: price
                "\"cost_price\" REAL," + // 11: costPrice
                "\"suggest_price\" REAL," + // 12: suggestPrice
                "\"unit\" TEXT," + // 13: unit
                "\"series\" TEXT," + // 14: series
                "\"packing\" TEXT," + // 15: packing
                "\"manufacturer\" TEXT," + // 16: manufacturer
                "\"classify\" REAL," + // 17: classify
                "\"tags\" TEXT," + // 18: tags
                "\"big_pkg_num\" REAL," + // 19: bigPkgNum
                "\"big_pkg_unit\" TEXT," + // 20: bigPkgUnit
                "\"product_pic\" TEXT," + // 21: productPic
                "\"is_new_product\" INTEGER," + // 22: tagNew
                "\"is_key_product\" INTEGER," + // 23: tagHot
                "\"is_promotion\" INTEGER," + // 24: tagSale
                "\"is_gift\" INTEGER," + // 25: tagGift
                "\"is_selectable\" TEXT," + // 26: selectable
                "\"is_enabled\" TEXT," + // 27: enabled
                "\"remark\" TEXT," + // 28: productRemarks
                "\"props\" TEXT," + // 29: props
                "\"prop_detail\" TEXT," + // 30: propDetail
                "\"valid_period\" TEXT," + // 31: validPeriod
                "\"shelf_life\" REAL," + // 32: shelfLife
                "\"type_name\" TEXT," + // 33: className
                "\"sale_status\" TEXT," + // 34: saleStatus
                "\"mid_unit\" TEXT," + // 35: midUnit
                "\"mid_ratio\" REAL," + // 36: midRatio
                "\"supplier\" TEXT," + // 37: supplier
                "\"sale_count\" REAL," + // 38: saleCount
                "\"exchange_count\" REAL," + // 39: exchangeCount
                "\"return_count\" REAL," + // 40: returnCount
                "\"base_unit_price\" REAL," + // 41: baseUnitPrice
                "\"show_price\" REAL," + // 42: cmPrice
                "\"show_unit_id\" TEXT," + // 43: showUnitId
                "\"show_unit_name\" TEXT," + // 44: showUnitName
                "\"base_unit_price_up\" TEXT," + // 45: baseUnitPriceUp
                "\"base_unit_price_down\" TEXT," + // 46: baseUnitPriceDown
                "\"is_must_sale\" TEXT," + // 47: mustSale
                "\"is_new\" TEXT);"); // 48: isNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pdtab\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(4, shortName);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(6, model);
        }
 
        String spec = entity.getSpec();
        if (spec != null) {
            stmt.bindString(7, spec);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(8, classId);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(9, brand);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(10, barcode);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(11, price);
        }
 
        Double costPrice = entity.getCostPrice();
        if (costPrice != null) {
            stmt.bindDouble(12, costPrice);
        }
 
        Double suggestPrice = entity.getSuggestPrice();
        if (suggestPrice != null) {
            stmt.bindDouble(13, suggestPrice);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(14, unit);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(15, series);
        }
 
        String packing = entity.getPacking();
        if (packing != null) {
            stmt.bindString(16, packing);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(17, manufacturer);
        }
 
        Double classify = entity.getClassify();
        if (classify != null) {
            stmt.bindDouble(18, classify);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(19, tags);
        }
 
        Double bigPkgNum = entity.getBigPkgNum();
        if (bigPkgNum != null) {
            stmt.bindDouble(20, bigPkgNum);
        }
 
        String bigPkgUnit = entity.getBigPkgUnit();
        if (bigPkgUnit != null) {
            stmt.bindString(21, bigPkgUnit);
        }
 
        String productPic = entity.getProductPic();
        if (productPic != null) {
            stmt.bindString(22, productPic);
        }
 
        Boolean tagNew = entity.getTagNew();
        if (tagNew != null) {
            stmt.bindLong(23, tagNew ? 1L: 0L);
        }
 
        Boolean tagHot = entity.getTagHot();
        if (tagHot != null) {
            stmt.bindLong(24, tagHot ? 1L: 0L);
        }
 
        Boolean tagSale = entity.getTagSale();
        if (tagSale != null) {
            stmt.bindLong(25, tagSale ? 1L: 0L);
        }
 
        Boolean tagGift = entity.getTagGift();
        if (tagGift != null) {
            stmt.bindLong(26, tagGift ? 1L: 0L);
        }
 
        String selectable = entity.getSelectable();
        if (selectable != null) {
            stmt.bindString(27, selectable);
        }
 
        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(28, enabled);
        }
 
        String productRemarks = entity.getProductRemarks();
        if (productRemarks != null) {
            stmt.bindString(29, productRemarks);
        }
 
        String props = entity.getProps();
        if (props != null) {
            stmt.bindString(30, props);
        }
 
        String propDetail = entity.getPropDetail();
        if (propDetail != null) {
            stmt.bindString(31, propDetail);
        }
 
        String validPeriod = entity.getValidPeriod();
        if (validPeriod != null) {
            stmt.bindString(32, validPeriod);
        }
 
        Double shelfLife = entity.getShelfLife();
        if (shelfLife != null) {
            stmt.bindDouble(33, shelfLife);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(34, className);
        }
 
        String saleStatus = entity.getSaleStatus();
        if (saleStatus != null) {
            stmt.bindString(35, saleStatus);
        }
 
        String midUnit = entity.getMidUnit();
        if (midUnit != null) {
            stmt.bindString(36, midUnit);
        }
 
        Double midRatio = entity.getMidRatio();
        if (midRatio != null) {
            stmt.bindDouble(37, midRatio);
        }
 
        String supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindString(38, supplier);
        }
 
        Double saleCount = entity.getSaleCount();
        if (saleCount != null) {
            stmt.bindDouble(39, saleCount);
        }
 
        Double exchangeCount = entity.getExchangeCount();
        if (exchangeCount != null) {
            stmt.bindDouble(40, exchangeCount);
        }
 
        Double returnCount = entity.getReturnCount();
        if (returnCount != null) {
            stmt.bindDouble(41, returnCount);
        }
 
        Double baseUnitPrice = entity.getBaseUnitPrice();
        if (baseUnitPrice != null) {
            stmt.bindDouble(42, baseUnitPrice);
        }
 
        Double cmPrice = entity.getCmPrice();
        if (cmPrice != null) {
            stmt.bindDouble(43, cmPrice);
        }
 
        String showUnitId = entity.getShowUnitId();
        if (showUnitId != null) {
            stmt.bindString(44, showUnitId);
        }
 
        String showUnitName = entity.getShowUnitName();
        if (showUnitName != null) {
            stmt.bindString(45, showUnitName);
        }
 
        String baseUnitPriceUp = entity.getBaseUnitPriceUp();
        if (baseUnitPriceUp != null) {
            stmt.bindString(46, baseUnitPriceUp);
        }
 
        String baseUnitPriceDown = entity.getBaseUnitPriceDown();
        if (baseUnitPriceDown != null) {
            stmt.bindString(47, baseUnitPriceDown);
        }
 
        String mustSale = entity.getMustSale();
        if (mustSale != null) {
            stmt.bindString(48, mustSale);
        }
 
        String isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindString(49, isNew);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(4, shortName);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(6, model);
        }
 
        String spec = entity.getSpec();
        if (spec != null) {
            stmt.bindString(7, spec);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(8, classId);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(9, brand);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(10, barcode);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(11, price);
        }
 
        Double costPrice = entity.getCostPrice();
        if (costPrice != null) {
            stmt.bindDouble(12, costPrice);
        }
 
        Double suggestPrice = entity.getSuggestPrice();
        if (suggestPrice != null) {
            stmt.bindDouble(13, suggestPrice);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(14, unit);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(15, series);
        }
 
        String packing = entity.getPacking();
        if (packing != null) {
            stmt.bindString(16, packing);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(17, manufacturer);
        }
 
        Double classify = entity.getClassify();
        if (classify != null) {
            stmt.bindDouble(18, classify);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(19, tags);
        }
 
        Double bigPkgNum = entity.getBigPkgNum();
        if (bigPkgNum != null) {
            stmt.bindDouble(20, bigPkgNum);
        }
 
        String bigPkgUnit = entity.getBigPkgUnit();
        if (bigPkgUnit != null) {
            stmt.bindString(21, bigPkgUnit);
        }
 
        String productPic = entity.getProductPic();
        if (productPic != null) {
            stmt.bindString(22, productPic);
        }
 
        Boolean tagNew = entity.getTagNew();
        if (tagNew != null) {
            stmt.bindLong(23, tagNew ? 1L: 0L);
        }
 
        Boolean tagHot = entity.getTagHot();
        if (tagHot != null) {
            stmt.bindLong(24, tagHot ? 1L: 0L);
        }
 
        Boolean tagSale = entity.getTagSale();
        if (tagSale != null) {
            stmt.bindLong(25, tagSale ? 1L: 0L);
        }
 
        Boolean tagGift = entity.getTagGift();
        if (tagGift != null) {
            stmt.bindLong(26, tagGift ? 1L: 0L);
        }
 
        String selectable = entity.getSelectable();
        if (selectable != null) {
            stmt.bindString(27, selectable);
        }
 
        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(28, enabled);
        }
 
        String productRemarks = entity.getProductRemarks();
        if (productRemarks != null) {
            stmt.bindString(29, productRemarks);
        }
 
        String props = entity.getProps();
        if (props != null) {
            stmt.bindString(30, props);
        }
 
        String propDetail = entity.getPropDetail();
        if (propDetail != null) {
            stmt.bindString(31, propDetail);
        }
 
        String validPeriod = entity.getValidPeriod();
        if (validPeriod != null) {
            stmt.bindString(32, validPeriod);
        }
 
        Double shelfLife = entity.getShelfLife();
        if (shelfLife != null) {
            stmt.bindDouble(33, shelfLife);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(34, className);
        }
 
        String saleStatus = entity.getSaleStatus();
        if (saleStatus != null) {
            stmt.bindString(35, saleStatus);
        }
 
        String midUnit = entity.getMidUnit();
        if (midUnit != null) {
            stmt.bindString(36, midUnit);
        }
 
        Double midRatio = entity.getMidRatio();
        if (midRatio != null) {
            stmt.bindDouble(37, midRatio);
        }
 
        String supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindString(38, supplier);
        }
 
        Double saleCount = entity.getSaleCount();
        if (saleCount != null) {
            stmt.bindDouble(39, saleCount);
        }
 
        Double exchangeCount = entity.getExchangeCount();
        if (exchangeCount != null) {
            stmt.bindDouble(40, exchangeCount);
        }
 
        Double returnCount = entity.getReturnCount();
        if (returnCount != null) {
            stmt.bindDouble(41, returnCount);
        }
 
        Double baseUnitPrice = entity.getBaseUnitPrice();
        if (baseUnitPrice != null) {
            stmt.bindDouble(42, baseUnitPrice);
        }
 
        Double cmPrice = entity.getCmPrice();
        if (cmPrice != null) {
            stmt.bindDouble(43, cmPrice);
        }
 
        String showUnitId = entity.getShowUnitId();
        if (showUnitId != null) {
            stmt.bindString(44, showUnitId);
        }
 
        String showUnitName = entity.getShowUnitName();
        if (showUnitName != null) {
            stmt.bindString(45, showUnitName);
        }
 
        String baseUnitPriceUp = entity.getBaseUnitPriceUp();
        if (baseUnitPriceUp != null) {
            stmt.bindString(46, baseUnitPriceUp);
        }
 
        String baseUnitPriceDown = entity.getBaseUnitPriceDown();
        if (baseUnitPriceDown != null) {
            stmt.bindString(47, baseUnitPriceDown);
        }
 
        String mustSale = entity.getMustSale();
        if (mustSale != null) {
            stmt.bindString(48, mustSale);
        }
 
        String isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindString(49, isNew);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ProductEntity readEntity(Cursor cursor, int offset) {
        ProductEntity entity = new ProductEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shortName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // model
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // spec
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // classId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // brand
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // barcode
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // price
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // costPrice
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // suggestPrice
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // series
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // packing
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // manufacturer
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // classify
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tags
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // bigPkgNum
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bigPkgUnit
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // productPic
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // tagNew
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // tagHot
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // tagSale
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // tagGift
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // selectable
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // enabled
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // productRemarks
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // props
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // propDetail
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // validPeriod
            cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // shelfLife
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // className
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // saleStatus
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // midUnit
            cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36), // midRatio
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // supplier
            cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38), // saleCount
            cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39), // exchangeCount
            cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40), // returnCount
            cursor.isNull(offset + 41) ? null : cursor.getDouble(offset + 41), // baseUnitPrice
            cursor.isNull(offset + 42) ? null : cursor.getDouble(offset + 42), // cmPrice
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // showUnitId
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // showUnitName
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // baseUnitPriceUp
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // baseUnitPriceDown
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // mustSale
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48) // isNew
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpec(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBrand(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBarcode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrice(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setCostPrice(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setSuggestPrice(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setUnit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSeries(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPacking(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setManufacturer(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setClassify(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setTags(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBigPkgNum(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setBigPkgUnit(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProductPic(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTagNew(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setTagHot(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setTagSale(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setTagGift(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setSelectable(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setEnabled(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setProductRemarks(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setProps(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPropDetail(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setValidPeriod(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setShelfLife(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setClassName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSaleStatus(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setMidUnit(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setMidRatio(cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36));
        entity.setSupplier(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSaleCount(cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38));
        entity.setExchangeCount(cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39));
        entity.setReturnCount(cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40));
        entity.setBaseUnitPrice(cursor.isNull(offset + 41) ? null : cursor.getDouble(offset + 41));
        entity.setCmPrice(cursor.isNull(offset + 42) ? null : cursor.getDouble(offset + 42));
        entity.setShowUnitId(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setShowUnitName(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setBaseUnitPriceUp(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setBaseUnitPriceDown(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setMustSale(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setIsNew(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ProductEntity entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(ProductEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
