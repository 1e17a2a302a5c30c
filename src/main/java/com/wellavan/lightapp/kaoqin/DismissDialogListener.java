/*
 * Closes the activity's popupDialog, reached through the held DakaSubmitHandler, when button3 is
 * clicked. The code 2 punch result dialog uses it.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DismissDialogListener implements ConfirmDialog.ConfirmDialogListener {
	
	final DakaSubmitHandler handler;
	
	DismissDialogListener(DakaSubmitHandler daka){
		
		handler = daka;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:
			handler.activity.popupDialog.dismiss(); // 关闭对话框
			break;
		default:
		}
	}
}
