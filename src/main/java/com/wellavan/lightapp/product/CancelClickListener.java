/*
 * Passes a click on its view to the owner's cancel(), so the owning screen decides what cancelling
 * does.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final BaseProductSelectActivityDMS owner;

	CancelClickListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.cancel();
	}
}
