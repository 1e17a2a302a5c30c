/*
 * Listens on the one-button dialog that the sort handler shows after a save that needs approval,
 * reaching the activity through handler.activity. button3 closes submitDialog before leaving the
 * screen with back().
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CmSortDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
	final SeniorVisitRouteCmSortHandler handler;
	CmSortDialogClickListener(SeniorVisitRouteCmSortHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:
			handler.activity.submitDialog.dismiss();
			handler.activity.back();
			break;
		}
	}
}
