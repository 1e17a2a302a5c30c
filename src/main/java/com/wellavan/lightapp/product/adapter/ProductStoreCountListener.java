/*
 * Keeps the adapter's selected items in step with one unit's CountView. A first count creates an
 * entry for that product and unit, an empty count removes it, and any other count updates it; the
 * selection size is then reported.
 */
package com.wellavan.lightapp.product.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

/**
 * 数量监听器
 */
class ProductStoreCountListener implements CountView.CountListener {
	final ProductStoreAdapter ProductStoreAdapter;

	final Product product;

	ProductStoreCountListener(ProductStoreAdapter productStoreAdapter, Product product) {
		ProductStoreAdapter = productStoreAdapter;
		this.product = product;
	}

	/**
	 * Left empty; ProductStoreAdapter hides the unit button on these views.
	 */
	@Override
	public void onUnitChanged(CountView view, OfflineProduct unit) {

	}

	@Override
	public void onCountChanged(CountView view, String count) {

		String pdId = view.getTag().toString();
		CartItem cachedProduct = ProductStoreAdapter.findCacheByKey(pdId, view.getUnit()
				.getUnitId());
		if (cachedProduct == null) {
			CartItem cacheItem = new CartItem();
			// Base count is the product's base count times the unit ratio, defaulting to 0 and 1;
			// for example, a base count of "2" with ratio "12" gives 24.0.
			cacheItem.setBaseCount(StringUtils.parseDoubleOr(product.getBaseCount(), 0d)
					* StringUtils.parseDoubleOr(view.getUnit().getRatio(), 1.0d));
			cacheItem.setCount(StringUtils.toDouble(count));
			cacheItem.setUnitName(view.getUnit().getUnitName());
			cacheItem.setUnitId(view.getUnit().getUnitId());
			cacheItem.setProductId(pdId);
			ProductStoreAdapter.getSelectedItems().add(cacheItem);
		} else {
			if (StringUtils.isEmpty(count)) {
				ProductStoreAdapter.getSelectedItems().remove(cachedProduct);
			} else {
				cachedProduct.setCount(StringUtils.toDouble(count));
			}
		}

		// The reported number covers every entry in the list, one per product and unit, not the
		// number of products.
		ProductStoreAdapter.selectionListener.onSelectedCountChanged(ProductStoreAdapter
				.getSelectedItems().size());
	}
}
