/*
 * Handles the confirmation offered when required items are still unfinished. button1 dismisses the
 * dialog, starts locating and sets pendingAction to "leave", just as a direct leave does; button2
 * only dismisses it.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class LeaveConfirmClickListener implements ConfirmDialog.ConfirmDialogListener {

	private final ChepuButtonClickListener buttonListener;

	LeaveConfirmClickListener(ChepuButtonClickListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.button1: // 确认
			buttonListener.activity.dialog.dismiss();
			buttonListener.activity.startLocating();
			buttonListener.activity.pendingAction = "leave";
			break;
		case R.id.button2: // 取消
			buttonListener.activity.dialog.dismiss();
			break;
		}
	}
}
