/*
 * Handles button3 of the activity's tip dialog. When built with returnOnConfirm true, it returns
 * the entered contact to the caller with result code 108 and closes the screen. Otherwise it only
 * dismisses the dialog.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.view.CMStoreRoleSelectView_vertical;

class AddContactConfirmListener implements ConfirmDialog.ConfirmDialogListener {

	final CMAddNewContactActivity activity;
	final boolean returnOnConfirm;
	final String contactId;

	AddContactConfirmListener(CMAddNewContactActivity activity,
			boolean returnOnConfirm, String contactId) {
		this.activity = activity;
		this.returnOnConfirm = returnOnConfirm;
		this.contactId = contactId;
	}

	@Override
	public void onClick(View v) {
		// 通过验证结束程序对话框事件
		switch (v.getId()) {
		case R.id.button3:
			if (returnOnConfirm) {

				CMStoreRoleSelectView_vertical storeRoleView = (CMStoreRoleSelectView_vertical) activity.contactLayout
						.findViewWithTag("storeRole");
				activity.tipDialog.dismiss();

				Intent mIntent = new Intent();
				Bundle b = new Bundle();

				if (storeRoleView != null) {
					// A store-role value of "1" adds storeBoss=true to the result. Any other value
					// leaves the key out, and when no view tagged storeRole exists the check is
					// skipped.
					if ("1".equals(storeRoleView.getValue().toString())) {
						// 选取为店老板
						b.putBoolean("storeBoss", true);
					}
				}
				// The constructor's contactId is written into the activity's shared fieldValues
				// map before that map is serialized, so the caller gets the id along with the
				// other fields.
				activity.fieldValues.put("id", contactId);
				b.putSerializable("linkman", activity.fieldValues);
				b.putString("hasNoVerifyVals", activity.extraText);
				mIntent.putExtras(b);
				activity.setResult(108, mIntent);
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			} else {
				activity.tipDialog.dismiss();
			}
			break;
		}
	}
}
