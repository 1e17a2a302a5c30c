/*
 * Opens the multi-mode type picker's selector on any click of the view this listener is attached
 * to.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class TypePickerMultiClickListener implements View.OnClickListener {

	final CustomertypepickerMultiModeView_vertical view;
	
	TypePickerMultiClickListener(CustomertypepickerMultiModeView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		this.view.openSelector();
		
	}

}
