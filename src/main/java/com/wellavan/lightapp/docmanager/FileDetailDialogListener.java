/*
 * Answers the dialog that asks whether to stop a running download on the file detail screen.
 * Confirming sets sizeWarningAccepted, which DocumentDownloadTask checks after each read to end
 * its copy loop.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 文件详情——下载中止确认
 */
class FileDetailDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DocManagerFileDetailActivity activity;

	FileDetailDialogListener(DocManagerFileDetailActivity doc_manager_file_detail_activity) {
		activity = doc_manager_file_detail_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// 中止下载，需要时关闭界面
			activity.sizeWarningAccepted = true;
			// exitRequested decides whether stopping also closes the screen; the dialog is
			// dismissed either way.
			if(activity.exitRequested){
				activity.finish();
			}
			activity.cancelDialog.dismiss();
			break;
		case R.id.button2:
			// 取消
			activity.cancelDialog.dismiss();
			break;
		}
	}
}
