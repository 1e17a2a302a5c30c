package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.model.ProductPropertyItem;

import java.util.Comparator;

/**
 * Sorts ProductPropertyItem entries by price in ascending order; equal prices compare as 0, so a stable
 * sort keeps their order.
 */
class ProductSortComparator implements Comparator {
    final ProductDetailActivityNew activity;
    
    ProductSortComparator(ProductDetailActivityNew activity) {
        this.activity = activity;
    }
    
    public int compareItems(ProductPropertyItem first, ProductPropertyItem second) {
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
        return compareItems((ProductPropertyItem)obj, (ProductPropertyItem)obj1);
    }
}
