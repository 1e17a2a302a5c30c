package com.wellavan.base.db.offlinedata;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A product of the offline data (table "pdtab", see PdtabDao for the columns). The fields after
 * the table's columns are not stored: the screens fill them from the server's product details.
 */
public class ProductEntity implements Serializable {

    private String id;
    public String code;
    private String name;
    private String shortName;
    private String pinyin;
    private String model;
    private String spec;
    private String classId;
    private String brand;
    private String barcode;
    private Double price;
    private Double costPrice;
    private Double suggestPrice;
    private String unit;
    private String series;
    private String packing;
    private String manufacturer;
    private Double classify;
    private String tags;
    private Double bigPkgNum;
    private String bigPkgUnit;
    private String productPic;
    private Boolean tagNew;
    private Boolean tagHot;
    private Boolean tagSale;
    private Boolean tagGift;
    private String selectable;
    private String enabled;
    private String productRemarks;
    private String props;
    public String propDetail;
    private String validPeriod;
    private Double shelfLife;
    private String className;
    private String saleStatus;
    private String midUnit;
    private Double midRatio;
    private String supplier;
    private Double saleCount;
    private Double exchangeCount;
    private Double returnCount;
    private Double baseUnitPrice;
    private Double cmPrice;
    private String showUnitId;
    private String showUnitName;
    private String baseUnitPriceUp;
    private String baseUnitPriceDown;
    private String mustSale;
    private String isNew;

    private String nameSpec;
    private Double lowPrice;
    private Double changeNum;
    private Double returnNum;
    private Double currentStock;
    private Double disPrice;
    private String saleTag;
    private Double storeCount;
    private String weight;
    private String variants;
    private Double purchaseLimit;
    private Double salePrice;
    private String giftTag;
    private Double ratio;
    private Boolean hasDiscount;
    private String batchNo;
    private String expireDate;
    private String startDate;
    private Double unitPrice;
    private Boolean taxable;
    private HashMap<String, String> extras = new HashMap<String, String>();

    public ProductEntity() {
    }

    public ProductEntity(String id) {
        this.id = id;
    }

    public ProductEntity(String id, String code, String name, String shortName, String pinyin, String model, String spec, String classId, String brand, String barcode, Double price, Double costPrice, Double suggestPrice, String unit, String series, String packing, String manufacturer, Double classify, String tags, Double bigPkgNum, String bigPkgUnit, String productPic, Boolean tagNew, Boolean tagHot, Boolean tagSale, Boolean tagGift, String selectable, String enabled, String productRemarks, String props, String propDetail, String validPeriod, Double shelfLife, String className, String saleStatus, String midUnit, Double midRatio, String supplier, Double saleCount, Double exchangeCount, Double returnCount, Double baseUnitPrice, Double cmPrice, String showUnitId, String showUnitName, String baseUnitPriceUp, String baseUnitPriceDown, String mustSale, String isNew) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.shortName = shortName;
        this.pinyin = pinyin;
        this.model = model;
        this.spec = spec;
        this.classId = classId;
        this.brand = brand;
        this.barcode = barcode;
        this.price = price;
        this.costPrice = costPrice;
        this.suggestPrice = suggestPrice;
        this.unit = unit;
        this.series = series;
        this.packing = packing;
        this.manufacturer = manufacturer;
        this.classify = classify;
        this.tags = tags;
        this.bigPkgNum = bigPkgNum;
        this.bigPkgUnit = bigPkgUnit;
        this.productPic = productPic;
        this.tagNew = tagNew;
        this.tagHot = tagHot;
        this.tagSale = tagSale;
        this.tagGift = tagGift;
        this.selectable = selectable;
        this.enabled = enabled;
        this.productRemarks = productRemarks;
        this.props = props;
        this.propDetail = propDetail;
        this.validPeriod = validPeriod;
        this.shelfLife = shelfLife;
        this.className = className;
        this.saleStatus = saleStatus;
        this.midUnit = midUnit;
        this.midRatio = midRatio;
        this.supplier = supplier;
        this.saleCount = saleCount;
        this.exchangeCount = exchangeCount;
        this.returnCount = returnCount;
        this.baseUnitPrice = baseUnitPrice;
        this.cmPrice = cmPrice;
        this.showUnitId = showUnitId;
        this.showUnitName = showUnitName;
        this.baseUnitPriceUp = baseUnitPriceUp;
        this.baseUnitPriceDown = baseUnitPriceDown;
        this.mustSale = mustSale;
        this.isNew = isNew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
    }

    public Double getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(Double suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public Double getClassify() {
        return classify;
    }

    public void setClassify(Double classify) {
        this.classify = classify;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Double getBigPkgNum() {
        return bigPkgNum;
    }

    public void setBigPkgNum(Double bigPkgNum) {
        this.bigPkgNum = bigPkgNum;
    }

    public String getBigPkgUnit() {
        return bigPkgUnit;
    }

    public void setBigPkgUnit(String bigPkgUnit) {
        this.bigPkgUnit = bigPkgUnit;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public Boolean getTagNew() {
        return tagNew;
    }

    public void setTagNew(Boolean tagNew) {
        this.tagNew = tagNew;
    }

    public Boolean getTagHot() {
        return tagHot;
    }

    public void setTagHot(Boolean tagHot) {
        this.tagHot = tagHot;
    }

    public Boolean getTagSale() {
        return tagSale;
    }

    public void setTagSale(Boolean tagSale) {
        this.tagSale = tagSale;
    }

    public Boolean getTagGift() {
        return tagGift;
    }

    public void setTagGift(Boolean tagGift) {
        this.tagGift = tagGift;
    }

    public String getSelectable() {
        return selectable;
    }

    public void setSelectable(String selectable) {
        this.selectable = selectable;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getProductRemarks() {
        return productRemarks;
    }

    public void setProductRemarks(String productRemarks) {
        this.productRemarks = productRemarks;
    }

    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public String getPropDetail() {
        return propDetail;
    }

    public void setPropDetail(String propDetail) {
        this.propDetail = propDetail;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public Double getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(Double shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getMidUnit() {
        return midUnit;
    }

    public void setMidUnit(String midUnit) {
        this.midUnit = midUnit;
    }

    public Double getMidRatio() {
        return midRatio;
    }

    public void setMidRatio(Double midRatio) {
        this.midRatio = midRatio;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public Double getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(Double saleCount) {
        this.saleCount = saleCount;
    }

    public Double getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(Double exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public Double getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(Double returnCount) {
        this.returnCount = returnCount;
    }

    public Double getBaseUnitPrice() {
        return baseUnitPrice;
    }

    public void setBaseUnitPrice(Double baseUnitPrice) {
        this.baseUnitPrice = baseUnitPrice;
    }

    public Double getCmPrice() {
        return cmPrice;
    }

    public void setCmPrice(Double cmPrice) {
        this.cmPrice = cmPrice;
    }

    public String getShowUnitId() {
        return showUnitId;
    }

    public void setShowUnitId(String showUnitId) {
        this.showUnitId = showUnitId;
    }

    public String getShowUnitName() {
        return showUnitName;
    }

    public void setShowUnitName(String showUnitName) {
        this.showUnitName = showUnitName;
    }

    public String getBaseUnitPriceUp() {
        return baseUnitPriceUp;
    }

    public void setBaseUnitPriceUp(String baseUnitPriceUp) {
        this.baseUnitPriceUp = baseUnitPriceUp;
    }

    public String getBaseUnitPriceDown() {
        return baseUnitPriceDown;
    }

    public void setBaseUnitPriceDown(String baseUnitPriceDown) {
        this.baseUnitPriceDown = baseUnitPriceDown;
    }

    public String getMustSale() {
        return mustSale;
    }

    public void setMustSale(String mustSale) {
        this.mustSale = mustSale;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public void setNameSpec(String nameSpec) {
        this.nameSpec = nameSpec;
    }

    public Double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(Double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public Double getChangeNum() {
        return changeNum != null ? changeNum : exchangeCount;
    }

    public void setChangeNum(Double changeNum) {
        this.changeNum = changeNum;
    }

    public Double getReturnNum() {
        return returnNum != null ? returnNum : returnCount;
    }

    public void setReturnNum(Double returnNum) {
        this.returnNum = returnNum;
    }

    public Double getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(Double currentStock) {
        this.currentStock = currentStock;
    }

    public Double getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(Double disPrice) {
        this.disPrice = disPrice;
    }

    public String getSaleTag() {
        return saleTag;
    }

    public void setSaleTag(String saleTag) {
        this.saleTag = saleTag;
    }

    public Double getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(Double storeCount) {
        this.storeCount = storeCount;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVariants() {
        return variants;
    }

    public void setVariants(String variants) {
        this.variants = variants;
    }

    public Double getPurchaseLimit() {
        return purchaseLimit;
    }

    public void setPurchaseLimit(Double purchaseLimit) {
        this.purchaseLimit = purchaseLimit;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public String getGiftTag() {
        return giftTag;
    }

    public void setGiftTag(String giftTag) {
        this.giftTag = giftTag;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Boolean getHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(Boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public Boolean getTaxable() {
        return taxable;
    }

    public void setTaxable(Boolean taxable) {
        this.taxable = taxable;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    // Other names the screens use for the stored fields.

    public String getProdId() {
        return id;
    }

    public void setProdId(String value) {
        this.id = value;
    }

    public String getProductId() {
        return id;
    }

    public String getPdId() {
        return id;
    }

    public String getProductCode() {
        return code;
    }

    public String getProductName() {
        return name;
    }

    public String getTypeId() {
        return classId;
    }

    public String getCategoryId() {
        return classId;
    }

    public Double getZcCount() {
        return saleCount;
    }

    public Double getHhCount() {
        return exchangeCount;
    }

    public Double getChangeCount() {
        return exchangeCount;
    }

    public Double getThCount() {
        return returnCount;
    }

    public Double getBasePrice() {
        return baseUnitPrice;
    }

    /** Whether the product is a new product (is_new_product). */
    public Boolean isNewProduct() {
        return tagNew;
    }

    /** Whether the product is on promotion (is_promotion). */
    public Boolean isPromotion() {
        return tagSale;
    }

    /** Whether the product is a gift (is_gift). */
    public Boolean isGiftProduct() {
        return tagGift;
    }

    // The fields of a line of the "#pd#" section, by position.

    public void setColumn0(String value) {
        this.id = value;
    }

    public void setColumn1(String value) {
        this.code = value;
    }

    public void setColumn2(String value) {
        this.name = value;
    }

    public void setColumn3(String value) {
        this.shortName = value;
    }

    public void setColumn4(String value) {
        this.pinyin = value;
    }

    public void setColumn5(String value) {
        this.model = value;
    }

    public void setColumn6(String value) {
        this.spec = value;
    }

    public void setColumn7(String value) {
        this.classId = value;
    }

    public void setColumn8(String value) {
        this.brand = value;
    }

    public void setColumn9(String value) {
        this.barcode = value;
    }

    public void setColumn10(Double value) {
        this.price = value;
    }

    public void setColumn11(Double value) {
        this.costPrice = value;
    }

    public void setColumn12(Double value) {
        this.suggestPrice = value;
    }

    public void setColumn13(String value) {
        this.unit = value;
    }

    public void setColumn14(String value) {
        this.series = value;
    }

    public void setColumn15(String value) {
        this.packing = value;
    }

    public void setColumn16(String value) {
        this.manufacturer = value;
    }

    public void setColumn17(Double value) {
        this.classify = value;
    }

    public void setColumn18(String value) {
        this.tags = value;
    }

    public void setColumn19(Double value) {
        this.bigPkgNum = value;
    }

    public void setColumn20(String value) {
        this.bigPkgUnit = value;
    }

    public void setColumn21(String value) {
        this.productPic = value;
    }

    public void setColumn22(Boolean value) {
        this.tagNew = value;
    }

    public void setColumn23(Boolean value) {
        this.tagHot = value;
    }

    public void setColumn24(Boolean value) {
        this.tagSale = value;
    }

    public void setColumn25(Boolean value) {
        this.tagGift = value;
    }

    public void setColumn26(String value) {
        this.selectable = value;
    }

    public void setColumn27(String value) {
        this.enabled = value;
    }

    public void setColumn28(String value) {
        this.productRemarks = value;
    }

    public void setColumn29(String value) {
        this.props = value;
    }

    public void setColumn30(String value) {
        this.propDetail = value;
    }

    public void setColumn31(String value) {
        this.validPeriod = value;
    }

    public void setColumn32(Double value) {
        this.shelfLife = value;
    }

    public void setColumn33(String value) {
        this.className = value;
    }

    public void setColumn34(String value) {
        this.saleStatus = value;
    }

    public void setColumn35(String value) {
        this.midUnit = value;
    }

    public void setColumn36(Double value) {
        this.midRatio = value;
    }

    public void setColumn37(String value) {
        this.supplier = value;
    }

    /** Not in the file (sale_count). */
    public void setLocalNumber1(Double value) {
        this.saleCount = value;
    }

    /** Not in the file (exchange_count). */
    public void setLocalNumber2(Double value) {
        this.exchangeCount = value;
    }

    /** Not in the file (return_count). */
    public void setLocalNumber3(Double value) {
        this.returnCount = value;
    }

    /** Not in the file (base_unit_price). */
    public void setLocalNumber4(Double value) {
        this.baseUnitPrice = value;
    }

}
