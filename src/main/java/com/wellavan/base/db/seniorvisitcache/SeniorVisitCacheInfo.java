package com.wellavan.base.db.seniorvisitcache;

import java.io.Serializable;

/**
 * A value typed into a visit form (table "SeniorVisitCache"): the form's cache id, the field
 * code, the sub-form line ("" for the form itself), the value and the text shown for it, and the
 * day of the year it was typed on.
 */
public class SeniorVisitCacheInfo implements Serializable {

    private String id;
    private String cacheId;
    private String code;
    private String line;
    private String value;
    private String displayValue;
    private String date;

    public SeniorVisitCacheInfo() {
    }

    public SeniorVisitCacheInfo(String id) {
        this.id = id;
    }

    public SeniorVisitCacheInfo(String id, String cacheId, String code, String line, String value, String displayValue, String date) {
        this.id = id;
        this.cacheId = cacheId;
        this.code = code;
        this.line = line;
        this.value = value;
        this.displayValue = displayValue;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
