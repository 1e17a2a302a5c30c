/*
 * A selectable option keyed by code and shown by label, carrying a remark and an extra string
 * besides.
 */
package com.wellavan.lightapp.chexiao.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

/**
 * 选项项（车销系统使用）
 */
public class OptionItem implements SelectableOption {
    public String code;      // 选项代码
    public String label;     // 选项标签
    public String remark;
    public String extra;

    /**
     * Private, so selection can be changed only through setChecked and read only through
     * isChecked.
     */
    private boolean selected; // UI 状态：是否选中

    public OptionItem() {
    }

    @Override
    public String getKey() {
        return code;
    }

    @Override
    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isChecked() {
        return selected;
    }

    @Override
    public String toString() {
        return label;
    }
}
