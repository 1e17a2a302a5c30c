/*
 * Opens the single-mode area picker's selector on any click of the view this listener is attached
 * to.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class AreaPickerClickListener implements View.OnClickListener {

	final CustomerareapickerView_vertical view;
	
	AreaPickerClickListener(CustomerareapickerView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		this.view.openSelector();
	}

}
