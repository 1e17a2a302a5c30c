/*
 * Handles the choice dialog on the stock-check screen: the confirm button refreshes everything and
 * the other button discards the caches.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class PanDianActionClickListener implements ConfirmDialog.ConfirmDialogListener {

	final CheLiangPanDianActivity activity;
	PanDianActionClickListener(CheLiangPanDianActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		// needsRefresh is set before the switch, so it is set for every button, including unknown
		// ids.
		activity.needsRefresh = true;
		switch (v.getId()) {
		case R.id.button1:
			activity.refreshAll();
			break;
		case R.id.button2:
			activity.discardCaches();
			break;
		default:
			break;
		}
	}
}
