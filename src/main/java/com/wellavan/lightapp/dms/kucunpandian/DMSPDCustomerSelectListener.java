/*
 * When a customer is picked in the customer selector, loads that customer's stock by id; a null
 * selection is ignored.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class DMSPDCustomerSelectListener implements CustomerSelectView_Vertical.CustomerSelectListener {
	final DMSPDActivity activity;

	DMSPDCustomerSelectListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCustomerSelected(CustomerInfo customer) {
		if (customer != null) {
			activity.loadCustomerStock(customer.id);
		}
	}
}
