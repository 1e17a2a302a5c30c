/*
 * Handles the visit manager's confirm dialog. Only a press on button3 does anything: it opens the
 * visit detail through the activity, and every other button id is ignored.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ChepuManagerDialogClickListener implements ConfirmDialog.ConfirmDialogListener{

	final ChepuManagerActivity activity;
	
	ChepuManagerDialogClickListener(ChepuManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:
			activity.openVisitDetail();
			break;
		default:
			break;
		}
	}

}
