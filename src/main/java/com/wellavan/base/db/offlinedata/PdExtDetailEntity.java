package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

/**
 * An extra attribute of a product (table "PdExtDetail"): the product id, the label and the value.
 */
public class PdExtDetailEntity implements Serializable {

    private String id;
    private String label;
    private String value;

    public PdExtDetailEntity() {
    }

    public PdExtDetailEntity(String id, String label, String value) {
        this.id = id;
        this.label = label;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Field 0 of a line of the offline data file. */
    public void setColumn0(String value) {
        this.id = value;
    }

    /** Field 1 of a line of the offline data file. */
    public void setColumn1(String value) {
        this.label = value;
    }

    /** Field 2 of a line of the offline data file. */
    public void setColumn2(String value) {
        this.value = value;
    }

}
