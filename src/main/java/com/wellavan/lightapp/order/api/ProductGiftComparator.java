package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.Comparator;

// Moves gift items behind the other items.
class ProductGiftComparator implements Comparator {

    /**
     * Returns 1 whenever o1 is a gift, else -1, without looking at o2. getGift must not return
     * null here, or unboxing throws.
     */
    public int compareByGift(ProductInfo o1, ProductInfo o2) {
        if (o1.getGift()) {
            return 1;
        }
        return -1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByGift((ProductInfo) o1, (ProductInfo) o2);
    }
}
