/*
 * Handles the locate-fail dialog of the multi-select customer screen. The first button closes it,
 * shows the locating progress and starts locating again. The second button closes it, turns off
 * the adapter's select mode and reloads the first page.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class OfflineCmSelectDialogClickListener implements
		ConfirmDialog.ConfirmDialogListener {

	final OfflineCmSelectMultiModeActivity activity;

	OfflineCmSelectDialogClickListener(OfflineCmSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重新定位
		case R.id.button1:
			activity.locateFailDialog.dismiss();

			activity.showProgressDialog(activity
					.getString(R.string.customer_str_lochint));
			activity.startLocating();
			break;
		// 不定位
		case R.id.button2:
			activity.locateFailDialog.dismiss();
			activity.adapter.setSelectMode(false);
			activity.reloadFirstPage();

			break;
		default:
			break;
		}
	}
}
