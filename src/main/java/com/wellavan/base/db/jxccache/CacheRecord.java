package com.wellavan.base.db.jxccache;

import java.io.Serializable;

/**
 * A contact kept with a cart line (table "CustomExt"): code is the contact id, name the name,
 * spec the phone and unit the e-mail; remark holds the row id of the cart line and category
 * the cart key.
 */
public class CacheRecord implements Serializable {

    private Long id;
    private String code;
    private String name;
    private String unit;
    private String spec;
    private String remark;
    private String category;
    private Long version;

    public CacheRecord() {
    }

    public CacheRecord(Long id) {
        this.id = id;
    }

    public CacheRecord(Long id, String code, String name, String unit, String spec, String remark, String category, Long version) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.unit = unit;
        this.spec = spec;
        this.remark = remark;
        this.category = category;
        this.version = version;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

}
