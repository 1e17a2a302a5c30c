/*
 * Dismisses the owning view's tipDialog when the confirm dialog reports a click on button3; clicks
 * on any other id are ignored.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AddCustomerLinkManClickListener implements ConfirmDialog.ConfirmDialogListener {

	final AddCustomerLinkManView view;
	
	AddCustomerLinkManClickListener(AddCustomerLinkManView view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.button3:
			this.view.tipDialog.dismiss();
			break;
		default:
			break;
		}
		
	}

}
