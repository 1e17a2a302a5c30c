/*
 * Serializable named group of menu items; the items list starts empty rather than null.
 */
package com.wellavan.base.login.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuGroup implements Serializable {
    public String code;
    public String name;
    public String description;
    public ArrayList<MenuItem> items = new ArrayList<MenuItem>();
}
