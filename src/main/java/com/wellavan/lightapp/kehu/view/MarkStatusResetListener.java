/*
 * Opens the mark selector when no status is set; otherwise it stores -1 in markStatus and applies
 * it with setMarkState.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class MarkStatusResetListener implements View.OnClickListener {

	final CustomerMarkStatusView_vertical view;
	
	MarkStatusResetListener(CustomerMarkStatusView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!this.view.hasValue) {
			this.view.openMarkSelector();
		} else {
			this.view.markStatus = -1;
			this.view.setMarkState(this.view.markStatus);
		}
	}

}
