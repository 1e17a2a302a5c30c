/*
 * Dismisses the activity's popupDialog when button3 is clicked. It holds the activity directly and
 * ignores every other view id.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DialogDismissListener implements ConfirmDialog.ConfirmDialogListener{

	final NewScheduleDakaActy activity;
	
	DialogDismissListener(NewScheduleDakaActy acty){
		
		activity = acty;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:
			activity.popupDialog.dismiss(); // 关闭对话框
			break;
		}
	}
}
