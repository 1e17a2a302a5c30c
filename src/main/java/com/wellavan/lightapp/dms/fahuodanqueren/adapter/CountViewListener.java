/*
 * Writes edits from a row's CountView back into the list data: the typed text is parsed and stored
 * as the Fh quantity of the ProductInfo that OrderDetailAdapter tags onto that row's title view.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

class CountViewListener implements CountView.CountListener {
	final OrderDetailAdapter adapter;
	final OrderDetailAdapter.OrderDetailViewHolder holder;

	CountViewListener(OrderDetailAdapter adapter, OrderDetailAdapter.OrderDetailViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Reads the item from the title tag when called, so the value goes to whichever item the row
	 * is currently bound to.
	 */
	@Override
	public void onCountChanged(CountView view, String countStr) {
		((ProductInfo)holder.titleText.getTag()).setFhQuantity(StringUtils.parseDouble(countStr));
	}

	@Override
	public void onUnitChanged(CountView view, OfflineProduct unit) {
		
	}
}
