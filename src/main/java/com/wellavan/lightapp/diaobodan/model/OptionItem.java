/*
 * Holds one code/label pair as a pickable option. getKey returns the code, toString returns the
 * label for display, and the checked flag is the only selection state that changes.
 */
package com.wellavan.lightapp.diaobodan.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class OptionItem implements SelectableOption {
    public String code;
    public String label;

    public boolean checked = false;

    public OptionItem() {
    }

    public OptionItem(String code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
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
        // Every item reports type 0, and isSelectable is always true, so no item is set apart from
        // the others.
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
}
