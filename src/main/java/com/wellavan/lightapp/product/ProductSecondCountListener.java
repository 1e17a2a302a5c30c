/*
 * Copies edits from a gift count widget into the activity's giftCache. A count change stores the
 * parsed count; picking a different unit clears the count and records the new unit's id and name.
 * Unlike the sale listener, it converts no price and does not recalculate the fee.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.view.CountView;

class ProductSecondCountListener implements CountView.CountListener{
	final ProductDetailActivityNew activity;
	ProductSecondCountListener(ProductDetailActivityNew productdetailactivitynew) {
		activity = productdetailactivitynew;
	}

	@Override
	public void onUnitChanged(CountView childCount, OfflineProduct theUnit) {
		
		// Choosing the unit already set returns early and keeps the count.
		if (theUnit.getId().equals(activity.giftCache.getUnitId())) {
			return;
		}
		OfflineProductStore.getInstance(
				activity.mContext).getTopUnit(
						activity.giftCache.getUnitId());
		activity.giftCache.setCount((Double) null);
		activity.giftCache.setUnitId(theUnit.getId());
		activity.giftCache.setUnitName(theUnit.getName());
	}

	@Override
	public void onCountChanged(CountView childCount, String s) {
		activity.giftCache.setCount(
				StringUtils.stringToDouble(s));
	}

}
