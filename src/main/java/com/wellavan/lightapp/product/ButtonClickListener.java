/*
 * Handles clicks from a ConfirmDialog for BaseProductSelectActivityDMS: button1 reloads the
 * owner's list, passing false, and button2 finishes the owner.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ButtonClickListener implements
		ConfirmDialog.ConfirmDialogListener {
	final BaseProductSelectActivityDMS owner;

	ButtonClickListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Views with any other id are ignored.
		switch(v.getId()) {
		case R.id.button1:
			owner.reloadList(false);
			break;
		case R.id.button2:
			owner.finish();
			
			break;
		}
	}
}
