package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

/**
 * The stamp of one section of the offline data (table "timestamptab").
 */
public class Timestamp implements Serializable {

    private String key;
    private String value;

    public Timestamp() {
    }

    public Timestamp(String key) {
        this.key = key;
    }

    public Timestamp(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
