/*
 * Handles the single button of the notice shown when leaving is blocked. Pressing button3
 * dismisses the activity's current dialog; any other view id does nothing.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CancelDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	private final ChepuButtonClickListener buttonListener;

	CancelDialogClickListener(ChepuButtonClickListener listener) {
		this.buttonListener = listener;
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.button3: // 取消
			buttonListener.activity.dialog.dismiss();
			break;
		}
	}
}
