/*
 * A serializable triple of key, value and unit strings.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class SimpleRecord implements Serializable {
    public String key;
    public String value;
    public String unit;
}
