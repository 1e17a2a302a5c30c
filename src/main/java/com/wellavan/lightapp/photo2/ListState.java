/*
 * Row state: checked and visible start true, and text starts empty.
 */
package com.wellavan.lightapp.photo2;

public class ListState {
    public boolean checked = true;

    public boolean visible = true;

    public String text = "";
}
