/*
 * Serializable holder of four strings, all null until assigned.
 */
package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

public class PlaceBean implements Serializable {
    public String primary;
    public String secondary;
    public String tertiary;
    public String quaternary;
}
