/*
 * Handles the leave-screen dialog of BuFenHuiKuShenQingActivity. Confirming closes it, drops the
 * chosen products and goes back; cancelling only closes it.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ShenQingDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final BuFenHuiKuShenQingActivity activity;

	ShenQingDialogListener(final BuFenHuiKuShenQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.backDialog.dismiss();
			// Products are cleared before back() so nothing chosen carries over.
			activity.selectedProducts.clear();
			activity.back();
			break;
		case R.id.button2:
			activity.backDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
