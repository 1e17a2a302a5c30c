/*
 * Recomputes the cart totals whenever the gift view reports that its data changed.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.lightapp.view.DMSGiftView;

class CartGiftCallback implements DMSGiftView.DataChangeListener {
	final DMSCGOrderCartActivity activity;

	CartGiftCallback(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	public void onDataChanged() {
		this.activity.updateTotals();
	}
}
