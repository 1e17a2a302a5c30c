/*
 * A selectable option keyed by code and shown by label, with the checked state held in a public
 * field that setChecked and isChecked use.
 */
package com.wellavan.lightapp.chexiao.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class ChoiceItem implements SelectableOption {
    public String code;
    public String label;
    public boolean checked = false;

    public ChoiceItem() {
    }

    /**
     * Sets only code and label; checked keeps its initial false.
     */
    public ChoiceItem(String code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public String getKey() {
        return code;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getType() {
        // Every instance reports type 0 and is always selectable.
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
