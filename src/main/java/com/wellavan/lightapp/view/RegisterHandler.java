package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Opens the agency selector when the row is tapped, unless the view is read-only.
 */
class RegisterHandler implements View.OnClickListener {

	final AgencySelectView_vertical view;

	RegisterHandler(AgencySelectView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.editable) {
			view.openSelector();
		}
	}
}
