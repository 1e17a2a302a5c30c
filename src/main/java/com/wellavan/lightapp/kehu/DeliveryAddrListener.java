/*
 * Forwards callbacks from an address row view to the customer activity. A click removes that row's
 * view, and a focus change passes the control and its focus flag to setDefaultAddress.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.wellavan.lightapp.kehu.view.AddDeliveryAddrView;

class DeliveryAddrListener implements AddDeliveryAddrView.OnAddrActionListener {

	final CMAddCustomerActivity activity;

	DeliveryAddrListener(CMAddCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressClick(View view) {
		this.activity.removeAddrView(view);
	}

	@Override
	public void onAddressFocusChange(View ctrl, boolean hasFocus) {
		this.activity.setDefaultAddress(ctrl, hasFocus);
	}

}
