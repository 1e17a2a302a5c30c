/*
 * A serializable cache line for one item of an order meeting and the element type of
 * DingHuoHui.items: scalar fields with getters and setters, plus alias getters that return those
 * fields under meeting-line names. getDhhId returns spec, so a line points at its meeting through
 * that field, which is documented like DingHuoHui.getId as the meeting id. getProductId returns
 * itemName, getUnitId returns unit, getUnitName returns remark, getPrice returns unitPrice,
 * getGift returns enabled and getRemainCount returns discount. getAvailableAmount is the only
 * derived value, the product of discount and unitPrice.
 */
package com.wellavan.base.db.jxccache;

import java.io.Serializable;

/**
 * 订货会商品缓存明细
 */
public class DingHuoHuiPd implements Serializable {

    private String itemCode;
    private String itemName;
    private String spec;
    private Double unitPrice;
    private Double taxPrice;
    private String unit;
    private String remark;
    /**
     * Public, with no getter or setter, and not set by either constructor; it stays null until a
     * caller assigns it directly.
     */
    public Double quantity;
    private Double amount;
    private String batchNo;
    /**
     * Read by getRemainCount and used as the count in getAvailableAmount.
     */
    private Double discount;
    /**
     * A Boolean, so it can be null; isEnabled and getGift both return it as is, and unboxing a
     * null into boolean throws NullPointerException.
     */
    private Boolean enabled;
    private Double weight;
    private Double volume;
    private String color;
    private String size;

    public DingHuoHuiPd(){}

    /**
     * Takes 15 values, and quantity is not among them. Because spec carries the meeting id for
     * getDhhId, getDhhId returns null for a line built without spec.
     */
    public DingHuoHuiPd(String itemCode, String itemName, String spec, Double unitPrice, Double taxPrice, String unit, String remark,
                      Double amount, String batchNo, Double discount, Boolean enabled, Double weight, Double volume, String color, String size) {
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.spec = spec;
        this.unitPrice = unitPrice;
        this.taxPrice = taxPrice;
        this.unit = unit;
        this.remark = remark;
        this.amount = amount;
        this.batchNo = batchNo;
        this.discount = discount;
        this.enabled = enabled;
        this.weight = weight;
        this.volume = volume;
        this.color = color;
        this.size = size;
    }

    public String getItemCode() {
        return this.itemCode;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setTaxPrice(Double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSpec() {
        return this.spec;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public Double getUnitPrice() {
        return this.unitPrice;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getTaxPrice() {
        return this.taxPrice;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Double getAmount() {
        return this.amount;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public Double getDiscount() {
        return this.discount;
    }

    public Boolean isEnabled() {
        return this.enabled;
    }

    public Double getWeight() {
        return this.weight;
    }

    public Double getVolume() {
        return this.volume;
    }

    public String getColor() {
        return this.color;
    }

    public String getSize() {
        return this.size;
    }

    // An order-meeting line as the cache holds it (OrderListResponse fills it): the names the
    // van-sales screens read it by.

    /** 明细 id */
    public String getId() {
        return itemCode;
    }

    /** 订货会 id */
    public String getDhhId() {
        return spec;
    }

    /** 商品 id */
    public String getProductId() {
        return itemName;
    }

    /** 录入单位 */
    public String getUnitId() {
        return unit;
    }

    /** 录入单位名 */
    public String getUnitName() {
        return remark;
    }

    /** 订单单价 */
    public Double getPrice() {
        return unitPrice;
    }

    /** 是否赠品 */
    public Boolean getGift() {
        return enabled;
    }

    /** 未回量 */
    public Double getRemainCount() {
        return discount;
    }

    /** 剩余可用额度：未回量按单价计 */
    public Double getAvailableAmount() {
        // Null when either factor is null; otherwise the plain double product with no rounding.
        // For example, discount 3.0 and unitPrice 12.5 give 37.5, and discount 0 gives 0.0.
        return discount == null || unitPrice == null ? null : discount * unitPrice;
    }
}
