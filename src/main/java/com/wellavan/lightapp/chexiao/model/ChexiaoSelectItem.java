/*
 * A selectable option whose key is label and whose displayed text, through toString, is code. This
 * is the reverse of the other option classes here, so code must hold the visible text. Selection
 * is stored in the selected field.
 */
package com.wellavan.lightapp.chexiao.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class ChexiaoSelectItem implements SelectableOption {
    public String code;      // 显示文本
    public String label;     // 键
    public boolean selected = false;  // 是否选中

    public ChexiaoSelectItem() {
    }

    @Override
    public String getKey() {
        return label;
    }

    @Override
    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    @Override
    public int getType() {
        // Always type 0 and always selectable, so no entry can be shown as disabled.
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
        return code;
    }
}
