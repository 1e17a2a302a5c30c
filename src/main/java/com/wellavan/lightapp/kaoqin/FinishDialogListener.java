/*
 * Serves the code 3 punch result dialog. Button3 first dismisses popupDialog, then leaves the page
 * through finishWithResult; other ids do nothing.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class FinishDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DakaSubmitHandler handler;
	FinishDialogListener(DakaSubmitHandler daka){
		
		handler = daka;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button3:
			handler.activity.popupDialog.dismiss(); // 关闭对话框
			handler.activity.finishWithResult(); // 退出页面
			break;
		default:
		}
	}
}
