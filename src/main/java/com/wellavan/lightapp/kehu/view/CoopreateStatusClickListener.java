/*
 * Opens the cooperation status view's selector whenever the view this listener is attached to is
 * clicked.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class CoopreateStatusClickListener implements View.OnClickListener {

	final CustomerCoopreateStatusView_vertical view;
	
	CoopreateStatusClickListener(CustomerCoopreateStatusView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		this.view.openSelector();
	}
}
