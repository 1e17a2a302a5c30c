/*
 * Recomputes the cart total through updateTotal whenever the gift view reports that its gift data
 * changed.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.view.DMSGiftView;

/**
 * 赠品发生变化监听
 */
class CartGiftChangeListener implements DMSGiftView.DataChangeListener {
	final DMSOrderCartActivity cartActivity;

	CartGiftChangeListener(DMSOrderCartActivity cartActivity) {
		this.cartActivity = cartActivity;
	}

	@Override
	public void onDataChanged() {
		cartActivity.updateTotal();
	}
}
