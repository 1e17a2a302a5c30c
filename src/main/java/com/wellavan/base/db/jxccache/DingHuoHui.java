/*
 * A serializable cache record for one order meeting: scalar fields with plain getters and setters,
 * a list of DingHuoHuiPd lines, a list of products and a free-form string map. The alias getters
 * at the end have no fields of their own. They return existing fields under meeting names: id
 * comes from code, name from storeName, type from unitName, both amounts from costPrice, the
 * price-edit flag from batchNo and the send flag from status. Whatever builds a record must
 * therefore write meeting data into those generic fields for the alias getters to see it.
 */
package com.wellavan.base.db.jxccache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订货会缓存记录
 */
public class DingHuoHui implements Serializable {
    /**
     * Read back by getId, so this holds the meeting id as well as the code.
     */
    private String code;
    private Double price;
    private String unit;
    private String spec;
    private String barcode;
    private String remark;
    /**
     * Read back by getPriceEditFlag, so setting batchNo also sets that flag.
     */
    private String batchNo;
    private String warehouse;
    /**
     * Read back by getName as the meeting name.
     */
    private String storeName;
    private String color;
    private String size;
    private String brand;
    private String category;
    /**
     * Read back by getType, so getUnitName and that alias always return the same value.
     */
    private String unitName;
    private String pictureUrl;
    /**
     * Read by both getUnpaidAmount and getAvailableAmount, so the two always return the same
     * value, and one setCostPrice call changes both.
     */
    private Double costPrice;
    private Double salePrice;
    /**
     * Read back by getSendFlag.
     */
    private String status;
    private String createTime;
    private String updateTime;
    private String creator;
    private Double weight;
    private Double volume;
    /** Comma-separated ids of the customers the meeting is open to; empty means all. */
    private String customerIds;

    /**
     * Public and created empty with the object, so it is not null after construction unless a
     * caller assigns null. Callers add lines to it directly and share it by reference.
     */
    public List<DingHuoHuiPd> items = new ArrayList<DingHuoHuiPd>();
    /**
     * Written with its fully qualified type and no import; like items, it starts empty on every
     * construction.
     */
    public List<com.wellavan.lightapp.product.model.ProductInfo> products = new ArrayList<>();
    /**
     * Extra string key/value pairs. Being a HashMap, it keeps one value per key, and a later put
     * replaces the earlier one.
     */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Leaves every scalar field null, including customerIds; only the three collections are
     * initialised.
     */
    public DingHuoHui(){}

    /**
     * Takes 23 values in declaration order, most of them Strings, so the compiler cannot catch two
     * swapped arguments: passing the meeting name in the warehouse slot leaves getName returning
     * null. customerIds is not a parameter and must be set through its setter.
     */
    public DingHuoHui(String code, Double price, String unit, String spec, String barcode, String remark, String batchNo, String warehouse,
            String storeName, String color, String size, String brand, String category, String unitName, String pictureUrl, Double costPrice,
            Double salePrice, String status, String createTime, String updateTime, String creator, Double weight, Double volume) {
        this.code = code;
        this.price = price;
        this.unit = unit;
        this.spec = spec;
        this.barcode = barcode;
        this.remark = remark;
        this.batchNo = batchNo;
        this.warehouse = warehouse;
        this.storeName = storeName;
        this.color = color;
        this.size = size;
        this.brand = brand;
        this.category = category;
        this.unitName = unitName;
        this.pictureUrl = pictureUrl;
        this.costPrice = costPrice;
        this.salePrice = salePrice;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.creator = creator;
        this.weight = weight;
        this.volume = volume;
    }

    public String getCode() {
        return this.code;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getPrice() {
        return this.price;
    }

    public void setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpec() {
        return this.spec;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getWarehouse() {
        return this.warehouse;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return this.color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return this.size;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return this.category;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getCostPrice() {
        return this.costPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Double getSalePrice() {
        return this.salePrice;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getCreator() {
        return this.creator;
    }

    public Double getWeight() {
        return this.weight;
    }

    public Double getVolume() {
        return this.volume;
    }

    public String getCustomerIds() {
        return this.customerIds;
    }

    public void setCustomerIds(String customerIds) {
        this.customerIds = customerIds;
    }

    // An order meeting (订货会) as the cache holds it (OrderListResponse fills it): the names the
    // van-sales screens read it by.

    /** 订货会 id */
    public String getId() {
        // Null until code is set, for example on a record made by the no-argument constructor.
        return code;
    }

    /** 订货会主题 */
    public String getName() {
        return storeName;
    }

    /** 类型（回复的 type） */
    public String getType() {
        return unitName;
    }

    /** 未回款金额 */
    public Double getUnpaidAmount() {
        return costPrice;
    }

    /** 剩余可用额度：未回款金额 */
    public Double getAvailableAmount() {
        // Same field as getUnpaidAmount, not a separate balance.
        return costPrice;
    }

    /** 价格类型："1" 可改价 */
    public String getPriceEditFlag() {
        return batchNo;
    }

    /** 立即发货标志：缓存里没有，按订货会整体校验 */
    public String getSendFlag() {
        return status;
    }
}
