/*
 * Works as a select-or-clear button for the multi-mode area picker: an empty field opens the
 * selector, and a filled one is reset.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class AreaPickerMultiResetListener implements View.OnClickListener {

	final CustomerareapickerMultiModeView_vertical view;
	
	AreaPickerMultiResetListener(CustomerareapickerMultiModeView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!this.view.hasValue) {
			this.view.openSelector();
		} else {
			this.view.resetView();
		}
	}
}
