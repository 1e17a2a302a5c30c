/*
 * Maps the product text callbacks onto the detail screen: input opens the cart, submit shows the
 * given string as a toast, and clear closes the progress dialog.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.lightapp.product.listener.OnTextListener;

class OrderDetailProductListener implements OnTextListener {
	final DMSCGOrderDetailActivity activity;

	OrderDetailProductListener(
			final DMSCGOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onInput(String string) {
		this.activity.openCart();
	}

	public void onSubmit(String string) {
		this.activity.showToast(string);
	}

	public void onClear() {
		this.activity.dismissProgressDialog();
	}
}
