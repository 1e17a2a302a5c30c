/*
 * Handles the two buttons of a confirm dialog owned by MainTabActivity. Both buttons close the
 * activity's alertDialog, and only button1 then calls deleteCache.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CacheDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	MainTabActivity dialogActivity;

	CacheDialogClickListener(MainTabActivity a) {
		dialogActivity = a;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/**
		 * 本地缓存清理
		 */
		case R.id.button1: {
			dialogActivity.alertDialog.dismiss();
			// The dialog is dismissed before deleteCache runs. Any id other than button1 or
			// button2 matches no case and leaves the dialog open.
			dialogActivity.deleteCache();
			break;
		}

		case R.id.button2: {
			dialogActivity.alertDialog.dismiss();
			break;

		}
		}

	}
}
