/*
 * Handles a two-button locate dialog. Button1 closes the dialog and then starts locating again;
 * button2 only closes it.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ReloadDialogListener implements ConfirmDialog.ConfirmDialogListener{

	final NewScheduleDakaActy activity;
	
	ReloadDialogListener(NewScheduleDakaActy acty){
		
		activity = acty;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button1:
			activity.popupDialog.dismiss(); // 关闭对话框
			activity.startLocating();
			break;
		case R.id.button2:
			activity.popupDialog.dismiss(); // 关闭对话框
			break;
		}
	}
}
