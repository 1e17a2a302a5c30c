/*
 * Serializable holder of four public strings, with no logic or validation.
 */
package com.wellavan.lightapp.dms.caigoudingdan.model;

import java.io.Serializable;

public class OrderItemInfo implements Serializable {
    public String id;
    public String name;
    public String value;
    public String no;
    
}
