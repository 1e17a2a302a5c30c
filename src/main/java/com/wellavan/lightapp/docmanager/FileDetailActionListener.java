/*
 * Handles the buttons of the file detail screen's action dialog. Both buttons dismiss
 * activity.downloadDialog. On OK, the action code given at construction picks the activity method
 * to run, and a code other than 1 or 2 only dismisses the dialog.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 文件详情——文件动作选择监听
 */
class FileDetailActionListener implements ConfirmDialog.ConfirmDialogListener {
	final DocManagerFileDetailActivity activity;

	FileDetailActionListener(DocManagerFileDetailActivity doc_manager_file_detail_activity, int action) {
		activity = doc_manager_file_detail_activity;
		this.action = action;
	}

	final int action;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// 确定：1 下载，2 在线查看
			activity.downloadDialog.dismiss();
			if(action == 1){
				activity.startDownload();
			}else if(action == 2){
				activity.startOnlineView();
			}
			
			break;
		case R.id.button2:
			// 取消
			activity.downloadDialog.dismiss();
			break;
		}
	}
}
