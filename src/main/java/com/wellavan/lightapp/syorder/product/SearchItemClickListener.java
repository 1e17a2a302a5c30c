/*
 * Handles a tap on a search result row: when searchParam.selected is false, the tapped order line
 * is added alone through addSingleProduct; when it is true, taps are ignored here.
 */
package com.wellavan.lightapp.syorder.product;

import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.product.cart.ProductSelectAdapter;

/**
 * 条目点击监听器
 * 
 */
class SearchItemClickListener implements ProductSelectAdapter.ItemClickListener {
	final SyProductSearchActivityNew activity;

	SearchItemClickListener(SyProductSearchActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final OrderLine clickedOrderLine) {
		if (!activity.searchParam.selected) {
			activity.addSingleProduct(clickedOrderLine);
		}
	}
}
