/*
 * Closes the activity's timeoutDialog when its button3 is pressed. It touches only timeoutDialog,
 * never the shared dialog field, and ignores other ids.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DismissDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	private final ChepuProcessSelectActivity activity;

	DismissDialogClickListener(ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.button3:
			activity.timeoutDialog.dismiss();
			break;
		}
	}
}
