package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.model.ProductItem2;

import java.util.Comparator;

/**
 * Sorts ProductItem2 entries by price in ascending order; equal prices compare as 0, so a stable
 * sort keeps their order.
 */
class ProductSortComparator implements Comparator {
    final ProductDetailActivityNew activity;
    
    ProductSortComparator(ProductDetailActivityNew activity) {
        this.activity = activity;
    }
    
    public int compareItems(ProductItem2 first, ProductItem2 second) {
        // Compares with explicit < and > rather than subtracting, which avoids truncating a double
        // difference into an int.
        if (first.price > second.price)
                return 1;
        if (first.price < second.price)
                return -1;
        return 0;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareItems((ProductItem2)obj, (ProductItem2)obj1);
    }
}
