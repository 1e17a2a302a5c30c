/*
 * Handles the dialog about cached customer data: button1 restores the customer from cache, and
 * button2 reloads the customer cache.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DMSPDDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSPDActivity activity;

	DMSPDDialogListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before the switch, so a click on any button marks the cache as handled.
		activity.cacheLoaded = true;
		switch (v.getId()) {
		case R.id.button1:
			activity.restoreCustomerFromCache();
			break;
		case R.id.button2:
			activity.reloadCustomerCache();
			break;
		}
	}
}
