/*
 * Holds a name, an icon and a checked flag for one list entry, and orders entries alphabetically
 * by name.
 */
package com.wellavan.lightapp.im.adapter;

import android.graphics.drawable.Drawable;

public class IconItem
        implements Comparable
{

    public boolean checked;
    public Drawable icon;
    public String name;

    public IconItem(String s, Drawable drawable)
    {
        checked = false;
        name = s;
        icon = drawable;
    }

    /**
     * Uses String.compareTo, so order follows UTF-16 code units; a null name on this item throws
     * IllegalArgumentException.
     */
    public int compareByName(IconItem iconitem)
    {
        if(name == null)
            throw new IllegalArgumentException();
        else
            return name.compareTo(iconitem.name);
    }

    public int compareTo(Object obj)
    {
        obj = (IconItem)obj;
        return compareByName(((IconItem) (obj)));
    }
}
