/*
 * Keeps productCache on the product detail screen in step with the sale count widget. A count
 * change stores the parsed count and calls updateFee. A unit change moves the item to the new
 * unit, clears its count, relabels both unit views, and converts the price by dividing by the old
 * unit's rate and multiplying by the new one.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class ProductCountListener implements CountView.CountListener{
	final ProductDetailActivityNew activity;
	ProductCountListener(ProductDetailActivityNew productdetailactivitynew) {
		activity = productdetailactivitynew;
	}

	@Override
	public void onCountChanged(CountView countview, String s) {
		activity.productCache.setCount(StringUtils.stringToDouble(s));
		activity.updateFee();
	}

	@Override
	public void onUnitChanged(CountView countview, OfflineProduct offlineproduct) {
		OfflineProduct offlineproduct1;
		double d;
		double d1;
		// Choosing the unit already in use returns early, so the count and price are kept.
		if (offlineproduct.getId().equals(activity.productCache.getUnitId())) {
			return;
		}
		offlineproduct1 = OfflineProductStore.getInstance(
				activity.mContext).getTopUnit(
				activity.productCache.getUnitId());
		activity.productCache.setCount((Double) null);
		activity.productCache.setUnitId(offlineproduct.getId());
		activity.productCache.setUnitName(offlineproduct.getName());
		activity.unitPriceView.setText(offlineproduct.getName());
		activity.unitTotalView.setText(offlineproduct.getName());
		// convert the current price from the old unit into the newly chosen unit
		d = StringUtils
				.valueOrDefault(Double.valueOf(ProductPriceHelper.getItemPrice(
						activity.productCache, activity.product)), 0.0D)
				/ (offlineproduct1 != null ? StringUtils.valueOrDefault(
						offlineproduct1.getRate(), 1.0D) : 1.0D);
		// Example: a price of 24 with an old rate of 12 gives d = 2, and a new rate of 6 gives d1
		// = 12. A missing old unit or rate counts as 1.
		d1 = StringUtils.valueOrDefault(offlineproduct.getRate(), 1.0D) * d;
		activity.productCache.setPrice(Double.valueOf(d1));
		// productCache keeps the unrounded d1, while priceEdit shows it formatted to the price
		// decimal length.
		activity.priceEdit.setText(ProductPriceHelper.formatNumber(""
				+ d1, ProductPriceHelper.getPriceDecimalMaxLength(),
				false));
	}
}
