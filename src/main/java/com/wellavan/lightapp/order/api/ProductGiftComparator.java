package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.Comparator;

// Moves gift items behind the other items.
class ProductGiftComparator implements Comparator {

    /**
     * Orders non-gift items before gift items; returns 0 when both have the same gift flag.
     * getGift must not return null here, or unboxing throws.
     */
    public int compareByGift(ProductInfo o1, ProductInfo o2) {
        return Boolean.compare(o1.getGift(), o2.getGift());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByGift((ProductInfo) o1, (ProductInfo) o2);
    }
}
