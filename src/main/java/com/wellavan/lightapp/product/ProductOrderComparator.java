package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.model.ProductPropertyItem;

import java.util.Comparator;

class ProductOrderComparator implements Comparator {
    final ProductDetailActivityNewForDMS activity;

    ProductOrderComparator(ProductDetailActivityNewForDMS dms) {
        activity = dms;
    }

    /**
     * Never returns 0, so equal prices sort in no fixed order, and compare(a, b) and compare(b, a)
     * can both return -1.
     */
    public int compareByValue(ProductPropertyItem objA, ProductPropertyItem objB) {
        return objA.price > objB.price ? 1 : -1;
    }

    @Override
    public int compare(Object a, Object b) {
        ProductPropertyItem objA = (ProductPropertyItem) a;
        ProductPropertyItem objB = (ProductPropertyItem) b;
        return compareByValue(objA, objB);
    }
}
