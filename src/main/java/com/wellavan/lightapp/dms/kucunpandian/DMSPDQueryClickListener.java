/*
 * Query button listener that loads stock using the customer name shown in the selector, where
 * other callers pass a customer id.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.view.View;

class DMSPDQueryClickListener implements View.OnClickListener {
	final DMSPDActivity activity;

	DMSPDQueryClickListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCustomerStock(activity.customerSelector.getCustomerName());
	}
}
