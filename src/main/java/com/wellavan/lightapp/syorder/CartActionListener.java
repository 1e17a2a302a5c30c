/*
 * Passes each data-change callback from the product cart adapter to the cart activity, which
 * recomputes its shown price.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.syorder.product.cart.ProductCartAdapter;

// 产品订单列表的数量等发生变化的监听
class CartActionListener implements ProductCartAdapter.DataChangedListener {
	final SyOrderCartActivity activity;

	CartActionListener(SyOrderCartActivity activity) {
		this.activity = activity;
	}

	public void onDataChanged() {
		activity.refreshPrice();
	}
}
