/*
 * Stores the customer picked in the selector on the shared cart, replacing any earlier customer.
 * The order lines are left as they are.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.syorder.view.SyCustomerSelectView;

// 客户选择
class CustomerSelectListener implements SyCustomerSelectView.OnCustomerSelectListener {
	final SyOrderCartActivity activity;

	CustomerSelectListener(SyOrderCartActivity activity) {
		this.activity = activity;
	}

	public void onCustomerSelected(CustomerInfo c) {
		SyOrderCart.getInstance().setCustomer(c);
	}
}
