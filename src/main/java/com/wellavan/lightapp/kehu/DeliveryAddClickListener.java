/*
 * Listener for DeliveryAddActivity's submit dialog; only button3 is handled and it just dismisses
 * submitDialog, so other button ids have no effect.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeliveryAddClickListener implements ConfirmDialog.ConfirmDialogListener {
	final DeliveryAddActivity activity;

	DeliveryAddClickListener(DeliveryAddActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3: {// 取消
			activity.submitDialog.dismiss();
			break;
		}
		}
	}
}
