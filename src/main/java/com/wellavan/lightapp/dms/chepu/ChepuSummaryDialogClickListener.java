/*
 * Closes the summary screen's alert dialog when its button3 is pressed. Every other button id is
 * ignored.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ChepuSummaryDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
	
	final ChepuSummaryActivity activity;
	
	ChepuSummaryDialogClickListener(ChepuSummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:
			activity.alertDialog.dismiss();
			break;

		default:
			break;
		}
	}

}
