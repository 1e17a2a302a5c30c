/*
 * Opens the area selector when the picker is empty; otherwise it clears the value, the displayed
 * text and filterItem.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class AreaPickerResetListener implements View.OnClickListener {

	final CustomerareapickerView_vertical view;
	
	AreaPickerResetListener(CustomerareapickerView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!this.view.hasValue) {
			this.view.openSelector();
		} else {
			this.view.setValue("");
			this.view.setDisplayValueInner("");
			// Cleared together with the value and text, so none of the three keeps the old area.
			this.view.filterItem = null;
		}
	}

}
