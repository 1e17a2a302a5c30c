/*
 * Keeps CuXiaoZuDetailActivity's selected item in step with its CountView: a new count string is
 * stored on owner.selectedItem, then the amount and the item views are refreshed in that order.
 * Unit changes are ignored.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class CountViewListener implements CountView.CountListener {
	final CuXiaoZuDetailActivity owner;

	CountViewListener(CuXiaoZuDetailActivity owner) {
		this.owner = owner;
	}

	/**
	 * (non-Javadoc)
	 * @see com.wellavan.lightapp.product.view.CountView.CountListener#onUnitChanged(com.wellavan.lightapp.product.view.CountView, com.wellavan.base.db.offlinedata.OfflineProduct)
	 */
	@Override
	public void onUnitChanged(CountView countView, OfflineProduct item) {
	}

	/**
	 * (non-Javadoc)
	 * @see com.wellavan.lightapp.product.view.CountView.CountListener#onCountChanged(com.wellavan.lightapp.product.view.CountView, java.lang.String)
	 */
	@Override
	public void onCountChanged(CountView countView, String count) {
		// StringUtils.toNumber turns the text into a number; selectedItem must already be set when
		// a count change arrives.
		owner.selectedItem.setCount(StringUtils.toNumber(count));
		owner.refreshAmount();
		owner.refreshItemViews();
	}
}
