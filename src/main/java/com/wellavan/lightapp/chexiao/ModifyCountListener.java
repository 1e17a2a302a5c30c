package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

/**
 * Copies the return unit and count into the Th fields of pdCache, while BuFenHuiKuThCountListener
 * writes the plain fields.
 */
class ModifyCountListener implements CountView.CountListener {
	final BuFenHuiKuProductModifyActivity activity;

	ModifyCountListener(final BuFenHuiKuProductModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUnitChanged(CountView v, OfflineProduct product) {
		activity.pdCache.setThUnitCode(product.getUnitCode());
		activity.pdCache.setThUnitName(product.getUnitName());
	}

	@Override
	public void onCountChanged(CountView v, String count) {
		// The count arrives as text and is stored as the value StringUtils.parseDouble returns.
		activity.pdCache.setThCount(StringUtils.parseDouble(count));
	}

}
