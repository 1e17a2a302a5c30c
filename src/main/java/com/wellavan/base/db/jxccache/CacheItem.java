package com.wellavan.base.db.jxccache;

import java.io.Serializable;

/**
 * The customer chosen for a cart (table "CmCache"). barcode holds the cart key the customer
 * belongs to; code, name, unit, spec, remark and category are copied from the customer.
 */
public class CacheItem implements Serializable {

    private Long id;
    private String code;
    private String name;
    private String unit;
    private String spec;
    private String remark;
    private String barcode;
    private String category;

    public CacheItem() {
    }

    public CacheItem(Long id) {
        this.id = id;
    }

    public CacheItem(Long id, String code, String name, String unit, String spec, String remark, String barcode, String category) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.unit = unit;
        this.spec = spec;
        this.remark = remark;
        this.barcode = barcode;
        this.category = category;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The customer's code, under the name some screens use for it. */
    public String getCmId() {
        return code;
    }

}
