/*
 * Handles the customer dialog on the cart screen: the first button opens customer selection, and
 * the second only closes the dialog.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

// 选择客户对话框的按钮监听
class CartDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final SyOrderCartActivity activity;

	CartDialogListener(SyOrderCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View ve) {
		switch (ve.getId()) {
		case R.id.button1:
			// Selection is opened first and the dialog closed after. A view id other than these
			// two buttons does nothing.
			activity.customerSelectView.openCustomerSelect();
			activity.customerDialog.dismiss();
			break;
		case R.id.button2:
			activity.customerDialog.dismiss();
			break;

		default:
			break;
		}
	}
}
