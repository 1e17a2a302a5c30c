/*
 * Button listener for CMAddCustomerActivity's confirm dialog: a click on button3 dismisses
 * activity.tipDialog, and any other button id is ignored.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CMAddCustomerClickListener implements ConfirmDialog.ConfirmDialogListener {
	final CMAddCustomerActivity activity;

	CMAddCustomerClickListener(CMAddCustomerActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3: {// 返回
			activity.tipDialog.dismiss();
			break;
		}
		}
	}
}
