/*
 * Handles the delete confirmation built in DeliveryListItemListener.onDelete; both buttons close
 * the dialog held in activity.loadingView, and button1 then calls queryDeliveryDetail.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeliveryDeleteDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
	final DeliveryListItemListener listener;

	DeliveryDeleteDialogClickListener(DeliveryListItemListener outer) {
		this.listener = outer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1: {// 删除
			listener.activity.loadingView.dismiss();
			// The row comes from activity.selectedIndex, which onDelete set before this dialog was
			// shown.
			listener.activity.queryDeliveryDetail(listener.activity.selectedIndex);
			break;
		}
		case R.id.button2: {// 取消
			listener.activity.loadingView.dismiss();
			break;
		}
		}
	}
}
