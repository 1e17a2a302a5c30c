package com.wellavan.lightapp.order;

import com.wellavan.lightapp.product.model.ProductCacheDetail;

import java.util.Comparator;

/**
 * Raw Comparator over ProductCacheDetail; any other element type throws ClassCastException in
 * compare.
 */
class OrderProductComparator implements Comparator {
    final OrderDetailActivity activity;

    OrderProductComparator(final OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    /**
     * The result depends on the enabled state of both arguments and is 0 when they match.
     */
    public int compareEnabled(final ProductCacheDetail productCacheDetail, final ProductCacheDetail productCacheDetail2) {
        // enabled products are ordered after the others
        return Boolean.compare(productCacheDetail.isEnabled(), productCacheDetail2.isEnabled());
    }

    @Override
    public int compare(Object o, final Object o2) {
        // Both arguments are cast without checks, so a list holding other types fails while
        // sorting.
        return this.compareEnabled((ProductCacheDetail) o, (ProductCacheDetail) o2);
    }
}
