package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.model.ProductItem2;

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
    public int compareByValue(ProductItem2 objA, ProductItem2 objB) {
        return objA.price > objB.price ? 1 : -1;
    }

    @Override
    public int compare(Object a, Object b) {
        ProductItem2 objA = (ProductItem2) a;
        ProductItem2 objB = (ProductItem2) b;
        return compareByValue(objA, objB);
    }
}
