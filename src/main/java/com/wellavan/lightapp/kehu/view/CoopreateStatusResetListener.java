/*
 * Opens the selector when no status is set; otherwise it stores -1 in markState and applies it
 * through setMarkState.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class CoopreateStatusResetListener implements View.OnClickListener {

	final CustomerCoopreateStatusView_vertical view;
	
	CoopreateStatusResetListener(CustomerCoopreateStatusView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!this.view.hasValue) {
			this.view.openSelector();
		} else {
			this.view.markState = -1;
			this.view.setMarkState(this.view.markState);
		}
	}
}
