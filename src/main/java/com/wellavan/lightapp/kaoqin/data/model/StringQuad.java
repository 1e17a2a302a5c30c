/*
 * Plain holder of four public string fields, each null until assigned.
 */
package com.wellavan.lightapp.kaoqin.data.model;

public class StringQuad {
    public String first, second, third, fourth;
}
