package com.wellavan.base.db.jxccache;

import java.io.Serializable;

/**
 * A product of a promotion (table "PromotionPd"): gift false for a product to buy, true for a
 * gift; unconventional marks the products of an unconventional promotion.
 */
public class PromotionPd implements Serializable {

    private Long id;
    private String promotionId;
    private String type;
    private String productId;
    private String productCode;
    private String unitId;
    private String unitCode;
    private Double quantity;
    private Double price;
    private Double amount;
    private Double discount;
    private Boolean gift;
    private Boolean unconventional;
    private String remark;
    private Integer sortIndex;

    public PromotionPd() {
    }

    public PromotionPd(Long id) {
        this.id = id;
    }

    public PromotionPd(Long id, String promotionId, String type, String productId, String productCode, String unitId, String unitCode, Double quantity, Double price, Double amount, Double discount, Boolean gift, Boolean unconventional, String remark, Integer sortIndex) {
        this.id = id;
        this.promotionId = promotionId;
        this.type = type;
        this.productId = productId;
        this.productCode = productCode;
        this.unitId = unitId;
        this.unitCode = unitCode;
        this.quantity = quantity;
        this.price = price;
        this.amount = amount;
        this.discount = discount;
        this.gift = gift;
        this.unconventional = unconventional;
        this.remark = remark;
        this.sortIndex = sortIndex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Boolean getGift() {
        return gift;
    }

    public void setGift(Boolean gift) {
        this.gift = gift;
    }

    public Boolean getUnconventional() {
        return unconventional;
    }

    public void setUnconventional(Boolean unconventional) {
        this.unconventional = unconventional;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    // Other names the screens use for the fields.

    /** The count of the product in one promotion group. */
    public Double getCount() {
        return quantity;
    }

    public void setCount(Double count) {
        this.quantity = count;
    }

    public Boolean isGift() {
        return gift;
    }

    public Boolean getIsGift() {
        return gift;
    }

    public String getCode() {
        return productCode;
    }

    /** The unit id. */
    public String getUnit() {
        return unitId;
    }

    /** The unit id. */
    public String getInputUnit() {
        return unitId;
    }

    public void setInputUnit(String inputUnit) {
        this.unitId = inputUnit;
    }

}
