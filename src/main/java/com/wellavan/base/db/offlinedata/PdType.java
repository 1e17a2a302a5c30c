package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

/**
 * A product category of the offline data (table "pdtypetab").
 */
public class PdType implements Serializable {

    private String id;
    private String name;
    private String parentId;
    private Long categoryOrder;
    private String code;

    public PdType() {
    }

    public PdType(String id) {
        this.id = id;
    }

    public PdType(String id, String name, String parentId, Long categoryOrder, String code) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.categoryOrder = categoryOrder;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Long getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(Long categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Field 0 of a line of the offline data file. */
    public void setColumn0(String value) {
        this.id = value;
    }

    /** Field 1 of a line of the offline data file: the name, which the category trees show as code. */
    public void setColumn1(String value) {
        this.name = value;
        this.code = value;
    }

    /** Field 2 of a line of the offline data file. */
    public void setColumn2(String value) {
        this.parentId = value;
    }

    /** Field 3 of a line of the offline data file. */
    public void setColumn3(Long value) {
        this.categoryOrder = value;
    }

}
