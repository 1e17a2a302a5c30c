/*
 * Closes the activity's shared popupDialog when the confirm button (button3) is clicked. Clicks on
 * any other view id are ignored.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CancelDialogListener implements ConfirmDialog.ConfirmDialogListener{

	final NewScheduleDakaActy activity;
	
	CancelDialogListener(NewScheduleDakaActy acty){
		
		activity = acty;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button3: // 确定按钮
			activity.popupDialog.dismiss(); // 关闭对话框
			break;

		}
	}
}
