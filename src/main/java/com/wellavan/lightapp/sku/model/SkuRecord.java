/*
 * Plain holder of six public strings, each null until assigned.
 */
package com.wellavan.lightapp.sku.model;

public class SkuRecord {
    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
    public String fifthValue;
    public String sixthValue;
}
