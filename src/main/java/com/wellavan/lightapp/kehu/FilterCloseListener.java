/*
 * Closes the filter popup through its animated dismiss() when the area beside the panel is tapped.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class FilterCloseListener implements View.OnClickListener {
	final CustomerFilterPopup filterPopup;

	FilterCloseListener(CustomerFilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	@Override
	public void onClick(View view) {
		this.filterPopup.dismiss();
	}
}
