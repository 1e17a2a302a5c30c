/*
 * Sorts products so that unchecked ones come first and checked ones last.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.lightapp.product.model.ProductCacheDetail;

import java.util.Comparator;

/**
 * Raw comparator: both arguments must be ProductCacheDetail, or the cast fails.
 */
class ProductCheckedComparator implements Comparator {
	final DMSCGOrderDetailActivity activity;

	ProductCheckedComparator(DMSCGOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	// 已选中的商品排在后面
	public int compareByChecked(ProductCacheDetail obj1, ProductCacheDetail obj2) {
		boolean c1 = obj1.isChecked();
		boolean c2 = Boolean.TRUE.equals(obj2.isChecked());
		// Equal states give 0; checked against unchecked gives 1, so the checked item sorts after;
		// unchecked against checked gives -1.
		return c1 == c2 ? 0 : (c1 ? 1 : -1);
	}

	public int compare(Object obj1, Object obj2) {
		return compareByChecked((ProductCacheDetail) obj1, (ProductCacheDetail) obj2);
	}
}
