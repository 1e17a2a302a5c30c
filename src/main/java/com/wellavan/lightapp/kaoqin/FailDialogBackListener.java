/*
 * Serves the code 2 submit result dialog on the remarks page. Button3 closes confirmDialog and
 * then leaves the page through back(), without setting a result first.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 提交结果提示对话框点击事件监听器（关闭后退出该页）
 *
 */
class FailDialogBackListener implements ConfirmDialog.ConfirmDialogListener {
	final RemarksSubmitHandler remarksSubmitHandler;

	FailDialogBackListener(RemarksSubmitHandler remarksSubmitHandler) {
		this.remarksSubmitHandler = remarksSubmitHandler;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:
			remarksSubmitHandler.activity.confirmDialog.dismiss(); // 关闭提示框
			remarksSubmitHandler.activity.back();// 退出该页 
			break;
		}
	}
}
