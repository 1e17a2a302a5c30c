/*
 * Handles DeliveryAddActivity's back confirmation: button1 dismisses backDialog and then calls
 * activity.back(), button2 only dismisses it, and other ids do nothing.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeliveryAddDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
	final DeliveryAddActivity activity;

	DeliveryAddDialogClickListener(DeliveryAddActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1: {// 放弃
			activity.backDialog.dismiss();
			activity.back();
			break;
		}
		case R.id.button2: {// 关闭对话框
			activity.backDialog.dismiss();
			break;
		}
		}
	}
}
