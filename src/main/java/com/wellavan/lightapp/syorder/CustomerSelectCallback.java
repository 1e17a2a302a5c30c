/*
 * Reacts to the customer selector: a select click empties the cart's order lines while keeping the
 * customer, then recalculates the price. A clear click does nothing.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.syorder.view.SyCustomerSelectView;

class CustomerSelectCallback implements SyCustomerSelectView.OnSelectClickDialog {
	final SyOrderCartActivity activity;

	CustomerSelectCallback(SyOrderCartActivity activity) {
		this.activity = activity;
	}

	public void onClearClick() {}

	public void onSelectClick() {
		SyOrderCart.getInstance().clearItems();
		activity.refreshPrice();
	}
}
