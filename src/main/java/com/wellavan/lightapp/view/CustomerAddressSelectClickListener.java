/*
 * Opens the address selector of the owning CustomerAddressSelectView whenever the attached view is
 * clicked.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class CustomerAddressSelectClickListener implements View.OnClickListener {
	
	final CustomerAddressSelectView addressSelectView;
	CustomerAddressSelectClickListener(CustomerAddressSelectView addressSelectView){
		this.addressSelectView = addressSelectView;
	}

	@Override
	public void onClick(View v) {
		addressSelectView.openSelector();
	}

}
