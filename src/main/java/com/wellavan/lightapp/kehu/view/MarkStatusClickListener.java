/*
 * Opens the mark status view's selector on any click of the view this listener is attached to.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class MarkStatusClickListener implements View.OnClickListener {

	final CustomerMarkStatusView_vertical view;
	
	MarkStatusClickListener(CustomerMarkStatusView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		this.view.openMarkSelector();
	}
}
