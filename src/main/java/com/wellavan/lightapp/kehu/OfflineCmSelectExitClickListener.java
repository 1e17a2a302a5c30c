/*
 * Exit tip dialog of the multi-select customer screen: only the third button acts, closing the
 * dialog and finishing the activity.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class OfflineCmSelectExitClickListener implements
		ConfirmDialog.ConfirmDialogListener {

	final OfflineCmSelectMultiModeActivity activity;

	OfflineCmSelectExitClickListener(OfflineCmSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button3:
			activity.tipDialog.dismiss();
			activity.finish();
			break;

		default:
			break;
		}
	}
}
