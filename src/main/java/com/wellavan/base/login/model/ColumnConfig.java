/*
 * Plain holder for one custom form field: key, value, visibility, caption, placeholder, hint,
 * input rows and columns, and minimum and maximum length. Values enter only through setters;
 * visible, caption, hint, rows and columns can be read back, while key, value, placeholder and
 * both lengths have setters but no getters here.
 */
package com.wellavan.base.login.model;

/**
 * 自定义字段配置。
 */
public class ColumnConfig {
    // 标识
    private String key;
    // 字段值
    private String value;
    // 是否显示
    private boolean visible;
    // 字段标题
    private String caption;
    // 输入框占位文字
    private String placeholder;
    // 辅助文字
    private String hint;
    // 输入框行数
    private int rows;
    // 每行显示多少个字
    private int columns;
    // 最少输入字符
    private int minLength;
    // 最多输入字符
    private int maxLength;

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public String getCaption() {
        return this.caption;
    }

    /**
     * Stored as given with no range check; ints stay 0 until set.
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return this.hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getColumns() {
        return this.columns;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getRows() {
        return this.rows;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
