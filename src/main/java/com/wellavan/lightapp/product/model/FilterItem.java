/*
 * A selectable filter entry. Level and title go to SelectableItem, plus a value and a highlighted
 * flag that stays false unless the four-argument constructor sets it.
 */
package com.wellavan.lightapp.product.model;

import com.wellavan.base.model.SelectableItem;

public class FilterItem extends SelectableItem
{
    public String value;
    
    public boolean highlighted = false;
    
    public FilterItem(String level, String title, String value)
    {
        super(level, title);
        this.value = value;
    }
    
    public FilterItem(String level, String title, String value, boolean highlighted)
    {
        super(level, title);
        this.value = value;
        this.highlighted = highlighted;
    }
}
