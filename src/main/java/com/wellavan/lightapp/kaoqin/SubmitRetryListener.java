/*
 * Drives the dialog shown when the server time could not be fetched. Button1 closes warnDialog and
 * calls loadData again; button2 closes it and finishes the page instead of staying without a
 * server time.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 获取服务器时间失败 弹出对话框的按钮点击事件监听器
 *
 */
class SubmitRetryListener implements ConfirmDialog.ConfirmDialogListener {
	final RemarksSubmitHandler remarksSubmitHandler;

	SubmitRetryListener(RemarksSubmitHandler remarksSubmitHandler) {
		this.remarksSubmitHandler = remarksSubmitHandler;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:// 重新获取 服务器时间
			remarksSubmitHandler.activity.warnDialog.dismiss();
			remarksSubmitHandler.activity.loadData();
			break;
		case R.id.button2: // 取消 关闭对话框 并且退出当前页
			remarksSubmitHandler.activity.warnDialog.dismiss();
			remarksSubmitHandler.activity.finish();
			break;
		}
	}
}
