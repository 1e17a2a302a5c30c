package com.wellavan.base.db.keyvalue;

import java.io.Serializable;

/**
 * A setting kept on the phone (table "KeyValue"): a key with a text, number or flag value.
 * The screens also use it as a plain key and value pair, for example the entries of a picker.
 */
public class KeyValueItem implements Serializable {

    private String key;
    private String stringValue;
    private Long longValue;
    private Boolean booleanValue;

    // Not stored: the parts of a pair shown in a list.
    private String name;
    private boolean isDefault;
    private boolean selected;

    public KeyValueItem() {
    }

    public KeyValueItem(String key) {
        this.key = key;
    }

    public KeyValueItem(String key, String stringValue, Long longValue, Boolean booleanValue) {
        this.key = key;
        this.stringValue = stringValue;
        this.longValue = longValue;
        this.booleanValue = booleanValue;
    }

    /** A text setting. */
    public KeyValueItem(String key, String value) {
        this.key = key;
        this.stringValue = value;
    }

    /** A number setting. */
    public KeyValueItem(String key, Long value) {
        this.key = key;
        this.longValue = value;
    }

    /** A flag setting. */
    public KeyValueItem(String key, Boolean value) {
        this.key = key;
        this.booleanValue = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public Long getLongValue() {
        return longValue;
    }

    public void setLongValue(Long longValue) {
        this.longValue = longValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    // As a key and value pair: the key is the id, the text value the value.

    public String getId() {
        return key;
    }

    public String getValue() {
        return stringValue;
    }

    public void setValue(String value) {
        this.stringValue = value;
    }

    /** The value, as shown. */
    public String getDisplayValue() {
        return stringValue;
    }

    /** The value. */
    public String getAttributes() {
        return stringValue;
    }

    /** The name shown for the pair. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.name = label;
    }

    public void setText(String text) {
        this.name = text;
    }

    /** The label of the pair (its name). */
    public String getCode() {
        return name;
    }

    /** Whether the pair is the one picked when nothing is picked yet. */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
