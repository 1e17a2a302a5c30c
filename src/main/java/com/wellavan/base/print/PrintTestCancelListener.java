/*
 * Resets the settings activity after a failed connection. The shared printer is disconnected and
 * the dialog is closed, leaving the search progress visible so another device can be picked.
 */
package com.wellavan.base.print;

import android.view.View;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.compons.view.ConfirmDialog;

/**
 *  连接失败对话框的按钮监听：断开连接并重新显示搜索进度
 */
class PrintTestCancelListener implements ConfirmDialog.ConfirmDialogListener {

	final PrintSettingActivity activity;
	PrintTestCancelListener(PrintSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		ExmobiApp.printer.disconnect();
		activity.scanLoading.setVisibility(View.VISIBLE);
		activity.failureDialog.dismiss();
	}
	
	
}
