/*
 * Opens the multi-mode area picker's selector on any click of the view this listener is attached
 * to.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class AreaPickerMultiClickListener implements View.OnClickListener {

	final CustomerareapickerMultiModeView_vertical view;
	
	AreaPickerMultiClickListener(CustomerareapickerMultiModeView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		this.view.openSelector();
	}

}
