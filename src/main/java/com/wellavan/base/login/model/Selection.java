/*
 * Mutable selection state; both index fields start at -1, label empty.
 */
package com.wellavan.base.login.model;

public class Selection {
    public int count;
    public int selectedIndex = -1;
    public int anchorIndex = -1;
    public String label = "";
}
