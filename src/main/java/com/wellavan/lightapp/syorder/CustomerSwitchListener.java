package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.syorder.view.SyCustomerSelectView;

/**
 * Switching or clearing the customer of a cart that holds products: the products chosen for the
 * old customer are dropped (the user confirmed this in the customer view's dialog).
 */
class CustomerSwitchListener implements SyCustomerSelectView.OnSelectClickDialog {
	final SyOrderCartActivity activity;

	CustomerSwitchListener(SyOrderCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectClick() {
		SyOrderCart.getInstance().clearItems();
		activity.refreshAll();
	}

	@Override
	public void onClearClick() {
		SyOrderCart.getInstance().clearAll();
		activity.refreshAll();
	}
}
