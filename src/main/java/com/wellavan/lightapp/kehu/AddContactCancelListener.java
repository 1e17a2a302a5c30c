/*
 * Handles the two buttons of the activity's exit dialog. button1 dismisses it and finishes the
 * activity with a slide-out animation. button2 only dismisses it, so the user keeps editing.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AddContactCancelListener implements ConfirmDialog.ConfirmDialogListener {

	final CMAddNewContactActivity activity;

	AddContactCancelListener(CMAddNewContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 未验证通过结束程序对话框事件
		switch (v.getId()) {
		case R.id.button1:
			// 结束程序
			activity.exitDialog.dismiss();
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.button2:
			// 继续操作
			activity.exitDialog.dismiss();
			break;
		}
	}
}
