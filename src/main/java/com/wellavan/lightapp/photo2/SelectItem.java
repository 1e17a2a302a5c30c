/*
 * Serializable code and name pair with a selected flag that starts false.
 */
package com.wellavan.lightapp.photo2;

import java.io.Serializable;

public class SelectItem implements Serializable{
    public String code;

    public String name;

    public boolean selected;

}
