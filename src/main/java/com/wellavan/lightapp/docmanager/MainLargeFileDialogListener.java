/*
 * Answers the main screen's large-file warning. OK dismisses activity.largeFileDialog and
 * downloads the DMTab captured when the warning was raised, and Cancel only dismisses. The file is
 * fixed at construction, so each warning needs its own listener.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 主页大文件确认
 */
class MainLargeFileDialogListener implements
		ConfirmDialog.ConfirmDialogListener {
	final DocManagerMainActivity activity;
	final DMTab fileInfo;

	MainLargeFileDialogListener(DocManagerMainActivity doc_manager_main_activity, DMTab fileInfo2) {
		activity = doc_manager_main_activity;
		fileInfo = fileInfo2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.largeFileDialog.dismiss();
			activity.startDownload(fileInfo);
			break;
		case R.id.button2:
			activity.largeFileDialog.dismiss();
			break;
		}
	}
}
