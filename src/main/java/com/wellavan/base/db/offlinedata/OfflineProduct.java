package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

/**
 * A unit of a product of the offline data (table "PdUnit"): its id and name, the product it
 * belongs to, whether it is the unit offered first, its ratio to the base unit, its barcode and
 * its place in the order of the product's units.
 */
public class OfflineProduct implements Serializable {

    private String id;
    private String productId;
    private String name;
    private Boolean isDefault;
    private Double ratio;
    private String barcode;
    private Double sortOrder;

    // Not stored: what the screens work out for a unit.
    private String code;
    private String spec;
    private Double price;
    private Double basePrice;
    private Double saveNum;
    private Boolean giftUnit;
    private Boolean baseUnit;
    private Boolean mainUnit;

    public OfflineProduct() {
    }

    public OfflineProduct(String id) {
        this.id = id;
    }

    public OfflineProduct(String id, String productId, String name, Boolean isDefault, Double ratio, String barcode, Double sortOrder) {
        this.id = id;
        this.productId = productId;
        this.name = name;
        this.isDefault = isDefault;
        this.ratio = ratio;
        this.barcode = barcode;
        this.sortOrder = sortOrder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Double getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Double sortOrder) {
        this.sortOrder = sortOrder;
    }

    // The fields of a line of the "#pdunit#" section, by position.

    public void setColumn0(String value) {
        this.id = value;
    }

    public void setColumn1(String value) {
        this.productId = value;
    }

    public void setColumn2(String value) {
        this.name = value;
    }

    public void setColumn3(Boolean value) {
        this.isDefault = value;
    }

    public void setColumn4(Double value) {
        this.ratio = value;
    }

    public void setColumn5(String value) {
        this.barcode = value;
    }

    public void setColumn6(Double value) {
        this.sortOrder = value;
    }

    // Other names the screens use for the stored fields.

    /** The unit id. */
    public String getUnitId() {
        return id;
    }

    public void setUnitId(String unitId) {
        this.id = unitId;
    }

    /** The unit id. */
    public String getUnit() {
        return id;
    }

    /** The unit id. */
    public String getUnitCode() {
        return id;
    }

    /** The unit id (of a base unit). */
    public String getBaseUnit() {
        return id;
    }

    public String getUnitName() {
        return name;
    }

    public void setUnitName(String unitName) {
        this.name = unitName;
    }

    public String getProdId() {
        return productId;
    }

    public void setProdId(String prodId) {
        this.productId = prodId;
    }

    /** How many base units one of this unit holds. */
    public Double getUnitRatio() {
        return ratio;
    }

    public void setUnitRatio(Double unitRatio) {
        this.ratio = unitRatio;
    }

    public Double getRate() {
        return ratio;
    }

    public void setRate(Double rate) {
        this.ratio = rate;
    }

    public Double getUnitRate() {
        return ratio;
    }

    public Double getConversionRate() {
        return ratio;
    }

    public Double getPriceRatio() {
        return ratio;
    }

    public Double getSortIndex() {
        return sortOrder;
    }

    public void setSortIndex(Double sortIndex) {
        this.sortOrder = sortIndex;
    }

    // Fields that are not stored.

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    /** The stock that may be taken, in this unit. */
    public Double getSaveNum() {
        return saveNum;
    }

    public void setSaveNum(Double saveNum) {
        this.saveNum = saveNum;
    }

    /** The unit id ("default" for the stand-in unit of a product without units). */
    public String getUnitType() {
        return id;
    }

    public void setUnitType(String unitType) {
        this.id = unitType;
    }

    /** Whether the unit may be used for gifts. */
    public Boolean getGiftUnit() {
        return giftUnit;
    }

    public void setGiftUnit(Boolean giftUnit) {
        this.giftUnit = giftUnit;
    }

    /**
     * Whether this is the product's base unit: as set, or else whether its ratio is 1.
     */
    public boolean isBaseUnit() {
        if (baseUnit != null) {
            return baseUnit;
        }
        return ratio != null && ratio.doubleValue() == 1.0;
    }

    public void setBaseUnit(boolean baseUnit) {
        this.baseUnit = baseUnit;
    }

    /** Whether this is the product's biggest unit, the one counts are shown in first. */
    public boolean isTopUnit() {
        return mainUnit != null && mainUnit;
    }

    public void setMainUnit(boolean mainUnit) {
        this.mainUnit = mainUnit;
    }
}
