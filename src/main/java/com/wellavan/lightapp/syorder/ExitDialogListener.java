/*
 * Handles the leave-order dialog on the cart screen. Confirming closes the dialog, empties the
 * cart of both lines and customer, then leaves the screen. The second button only closes the
 * dialog.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

// 退出订单确认对话框
class ExitDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final SyOrderCartActivity activity;

	ExitDialogListener(SyOrderCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View ve) {
		switch (ve.getId()) {
		case R.id.button1:
			activity.backDialog.dismiss();
			SyOrderCart.getInstance().clearAll();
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
