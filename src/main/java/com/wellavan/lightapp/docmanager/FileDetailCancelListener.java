/*
 * Dismisses the file detail screen's confirmDialog on any click; it does not check which button
 * was pressed.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

//关闭确认窗口
class FileDetailCancelListener implements
		ConfirmDialog.ConfirmDialogListener {
	final DocManagerFileDetailActivity activity;

	FileDetailCancelListener(
			DocManagerFileDetailActivity fdpa) {
		activity = fdpa;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
