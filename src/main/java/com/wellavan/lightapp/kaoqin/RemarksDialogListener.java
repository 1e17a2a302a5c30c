/*
 * Serves tip dialogs on the remarks page. Button3 closes tipDialog and enables the submit button
 * again, so the user can resubmit after reading the message.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 弹出提示对话框点击监听器  （确定按钮   只能关闭对话框并让提交按钮显示为可点击状态）
 *
 */
class RemarksDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final NewRemarksActivity activity;

	RemarksDialogListener(NewRemarksActivity activ) {

		activity = activ;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:// 确定按钮 只能关闭对话框
			activity.tipDialog.dismiss();
			activity.submitButton.setEnabled(true);
			break;
		}
	}
}
