/*
 * Dismisses DocManagerMainActivity's onlineErrorDialog on any click, without checking which button
 * was pressed.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

/**
 * 在线下载失败
 */
class MainCancelListener implements ConfirmDialog.ConfirmDialogListener {

	final DocManagerMainActivity activity;
	
	MainCancelListener(DocManagerMainActivity activity) {
		super();
		this.activity = activity;
	}



	@Override
	public void onClick(View v) {
		activity.onlineErrorDialog.dismiss();
	}

}
