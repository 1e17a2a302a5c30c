/*
 * Copies the unit and count picked in a CountView into the activity's shared pdCache, writing the
 * plain unit and count fields rather than the Th ones.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class BuFenHuiKuThCountListener implements CountView.CountListener {
	final BuFenHuiKuProductModifyActivity activity;

	BuFenHuiKuThCountListener(final BuFenHuiKuProductModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUnitChanged(CountView v, OfflineProduct product) {
		activity.pdCache.setUnitCode(product.getUnitCode());
		activity.pdCache.setUnitName(product.getUnitName());
	}

	@Override
	public void onCountChanged(CountView v, String count) {
		// The count arrives as text and is stored as a double through StringUtils.parseDouble.
		activity.pdCache.setCount(StringUtils.parseDouble(count));
	}
}
