/*
 * Keeps the DMS detail activity's cart item in step with its count widget. A count change stores
 * the parsed count and calls recalcAmount. A unit change switches the item to the new unit, clears
 * its count, relabels both unit views, and converts the price from the old unit's rate to the new
 * one.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class DmsProductCountListener implements CountView.CountListener{
	final ProductDetailActivityNewForDMS activity;
	DmsProductCountListener(ProductDetailActivityNewForDMS productdetailactivitynewfordms) {
		this.activity = productdetailactivitynewfordms;
	}

	@Override
	public void onCountChanged(CountView countview, String s) {
		activity.cartItem.setCount(StringUtils.stringToDouble(s));
		activity.recalcAmount();
	}

	@Override
	public void onUnitChanged(CountView countview, OfflineProduct offlineproduct) {
		OfflineProduct offlineproduct1;
		double d;
		double d1;
		// Picking the unit already in use returns early, so the count and price are kept.
		if (offlineproduct.getId().equals(activity.cartItem.getUnitId())) {
			return;
		}
		offlineproduct1 = OfflineProductStore.getInstance(
				activity.mContext).getTopUnit(
						activity.cartItem.getUnitId());
		activity.cartItem.setCount((Double) null);
		activity.cartItem.setUnitId(offlineproduct.getId());
		activity.cartItem.setUnitName(offlineproduct.getName());
		activity.unitPriceView.setText(offlineproduct.getName());
		activity.unitTotalView.setText(offlineproduct.getName());
		// convert the current price from the old unit into the newly chosen unit
		d = StringUtils
				.valueOrDefault(Double.valueOf(ProductPriceHelper.getItemPrice(
						activity.cartItem, activity.currentProduct)), 0.0D)
				/ (offlineproduct1 != null ? StringUtils.valueOrDefault(
						offlineproduct1.getRate(), 1.0D) : 1.0D);
		// Example: a price of 24 with an old rate of 12 gives d = 2, and a new rate of 6 gives d1
		// = 12. A missing old unit or rate counts as 1. The text shows d1's plain string, such as
		// "12.0", without rounding.
		d1 = StringUtils.valueOrDefault(offlineproduct.getRate(), 1.0D) * d;
		activity.cartItem.setPrice(Double.valueOf(d1));
		activity.setPriceText( new StringBuilder().append(d1).toString());
	}
}
