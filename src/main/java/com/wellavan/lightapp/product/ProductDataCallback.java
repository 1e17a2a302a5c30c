/*
 * Refreshes stock on the product detail screen when a text event carries the shown product's id.
 * The product is reread from the offline store, its stock and stock unit are copied onto the
 * activity's product, and the stock text is redrawn. Other ids, empty input, clear and submit are
 * ignored.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.model.Product;

class ProductDataCallback implements OnTextListener{
	final ProductDetailActivityNew activity;
	ProductDataCallback(ProductDetailActivityNew productdetailactivitynew) {
		super();
		activity = productdetailactivitynew;
	}

	@Override
	public void onInput(String s) {
		Product product;
		if (!StringUtils.isEmpty(s) && s.equals(activity.product.getId())) {
			product = OfflineProductStore.getInstance(
					activity.mContext)
					.getProductById(activity.product.getId());
			if (product != null) {
				activity.product.setStock(product.getStock());
				activity.product.setStockUnit(product.getStockUnit());
			}
			// Runs even when the store lookup returns null; the stock then stays as it was.
			activity.updateStoreText();
		}
	}

	@Override
	public void onClear() {
	}

	@Override
	public void onSubmit(String s) {
	}
}
