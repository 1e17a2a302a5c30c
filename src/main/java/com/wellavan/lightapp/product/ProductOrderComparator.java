/*
 * Raw Comparator that orders ProductPropertyItem objects by their price field, lowest first. The
 * held DMS activity plays no part in the comparison.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.model.ProductPropertyItem;

import java.util.Comparator;

class ProductOrderComparator implements Comparator {
    final ProductDetailActivityNewForDMS activity;

    ProductOrderComparator(ProductDetailActivityNewForDMS dms) {
        activity = dms;
    }

    /**
     * Orders items by ascending price; returns 0 when prices are equal.
     */
    public int compareByValue(ProductPropertyItem objA, ProductPropertyItem objB) {
        // Double.compare treats NaN as greater than every other value and -0.0 as less than 0.0.
        return Double.compare(objA.price, objB.price);
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments must be ProductPropertyItem; any other type throws ClassCastException
        // here.
        ProductPropertyItem objA = (ProductPropertyItem) a;
        ProductPropertyItem objB = (ProductPropertyItem) b;
        return compareByValue(objA, objB);
    }
}
