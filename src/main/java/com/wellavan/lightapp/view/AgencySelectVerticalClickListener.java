package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Opens the agency selector when the row is tapped, unless the view is read-only.
 */
class AgencySelectVerticalClickListener implements View.OnClickListener {

	final AgencySelectView_vertical view;

	AgencySelectVerticalClickListener(AgencySelectView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.editable) {
			view.openSelector();
		}
	}
}
