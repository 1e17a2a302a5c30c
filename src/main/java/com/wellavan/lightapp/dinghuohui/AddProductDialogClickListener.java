/*
 * Handles the two buttons of the activity's cmFirstDialog. Button1 opens the customer selector and
 * then closes the dialog, button2 only closes it, and other ids are ignored.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AddProductDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final AddDingHuoHuiProductActivity activity;

    AddProductDialogClickListener (AddDingHuoHuiProductActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button1:
			activity.customerSelectView.openCustomerSelect();
			activity.cmFirstDialog.dismiss();
			break;
		case R.id.button2:
			activity.cmFirstDialog.dismiss();
			break;
		default:
				break;
		}
	}
}
