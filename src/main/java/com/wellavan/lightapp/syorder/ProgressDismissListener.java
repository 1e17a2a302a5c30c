/*
 * Turns the submit button back on whenever the attached dialog is dismissed, so the user can try
 * submitting again.
 */
package com.wellavan.lightapp.syorder;

import android.content.DialogInterface;

/**
 * 对话框关闭时重新启用提交按钮
 *
 */
class ProgressDismissListener implements DialogInterface.OnDismissListener{
	final SyOrderInfoActivity activity;
	ProgressDismissListener(SyOrderInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.submitButton.setEnabled(true);
	}
}
