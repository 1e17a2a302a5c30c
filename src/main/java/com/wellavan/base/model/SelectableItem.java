/*
 * A selectable option with a key and a display label: getKey returns name, toString returns label,
 * and setChecked and isChecked share the selected field.
 */
package com.wellavan.base.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class SelectableItem implements SelectableOption {

    public String name = "";
    public String label = "";
    public boolean selected;

    public SelectableItem() {
    }

    public SelectableItem(String name, String label) {
        this.name = name;
        this.label = label;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    @Override
    public int getType() {
        // Every instance reports type 0 and is always selectable, so only the checked state varies
        // between items.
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
