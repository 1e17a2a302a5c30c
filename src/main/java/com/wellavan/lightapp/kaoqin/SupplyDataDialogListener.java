/*
 * Handles the retry dialog after a failed remark submission. Button1 closes popupDialog and calls
 * submitExplain again; button2 only closes it. The dialog is closed before resubmitting.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SupplyDataDialogListener implements ConfirmDialog.ConfirmDialogListener {
	
	final DakaSubmitHandler handler;
	
	SupplyDataDialogListener(DakaSubmitHandler daka){
		
		handler = daka;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			handler.activity.popupDialog.dismiss(); // 关闭对话框
			// 补充说明提交
			handler.activity.submitExplain();

			break;
		case R.id.button2:
			handler.activity.popupDialog.dismiss(); // 关闭对话框

			break;
		}
	}
}
