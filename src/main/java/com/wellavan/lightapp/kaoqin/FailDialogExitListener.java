/*
 * Serves the code 3 submit result dialog. Button3 closes confirmDialog, sets result code 2002 and
 * then calls back(), so the result is already in place when the page closes.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 提交结果提示对话框点击事件监听器（设置返回结果后退出该页）
 *
 */
class FailDialogExitListener implements ConfirmDialog.ConfirmDialogListener {
	final RemarksSubmitHandler remarksSubmitHandler;

	FailDialogExitListener(RemarksSubmitHandler remarksSubmitHandler) {
		this.remarksSubmitHandler = remarksSubmitHandler;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:
			remarksSubmitHandler.activity.confirmDialog.dismiss(); // 关闭提示框
			remarksSubmitHandler.activity.setResult(2002);
			remarksSubmitHandler.activity.back();// 退出该页
			break;
		}
	}
}
