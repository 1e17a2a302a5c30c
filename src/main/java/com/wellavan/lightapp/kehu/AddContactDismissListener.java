/*
 * Closes the activity's tip dialog when its button3 is pressed; clicks with any other view id are
 * ignored.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AddContactDismissListener implements ConfirmDialog.ConfirmDialogListener {

	final CMAddNewContactActivity activity;

	AddContactDismissListener(CMAddNewContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 未通过验证对话框按钮事件
		switch (v.getId()) {
		case R.id.button3:
			activity.tipDialog.dismiss();
			break;
		}
	}
}
