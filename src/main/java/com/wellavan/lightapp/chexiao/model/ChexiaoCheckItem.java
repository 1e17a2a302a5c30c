/*
 * A selectable entry keyed by code and shown by its label, with a remark and a required flag. Its
 * checked flag is plain mutable state that setChecked writes and isChecked reads.
 */
package com.wellavan.lightapp.chexiao.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class ChexiaoCheckItem implements SelectableOption {
    public String code;
    public String label;
    public String remark;
    public boolean required;

    public boolean checked = false;  // 选中状态

    public ChexiaoCheckItem() {
    }

    @Override
    public String getKey() {
        return code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getType() {
        // Every instance reports type 0 and is always selectable, so the required flag does not
        // affect selection here.
        return 0;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public String toString() {
        return label;
    }
}
