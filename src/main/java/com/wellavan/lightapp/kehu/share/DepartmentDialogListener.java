/*
 * Handles the button of the confirm dialog shown by the department selection screen. Built with
 * confirm true, a press on button3 closes the dialog, packs the activity's merged shared names and
 * ids plus its share code into a result intent under code 105, and leaves the screen; built with
 * false it only closes the dialog.
 */
package com.wellavan.lightapp.kehu.share;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

class DepartmentDialogListener implements DialogClickListener {

	/**
	 * Set from the request outcome: true means a press returns the selection to the caller, false
	 * means the dialog is just closed.
	 */
	final boolean confirm;
	final ShareSelectByDepartmentActivity activity;

	DepartmentDialogListener(ShareSelectByDepartmentActivity parent,boolean flag) {
		activity =  parent;
		confirm = flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:
			if (confirm) {
				activity.dialog.dismiss();
				// 传三个参数
				Intent intent = new Intent();
				// A null or empty previous value means the field holds only the new selection.
				// Otherwise the comma-joined merge puts new names and new ids last.
				if (activity.sharedNames == null
						|| "".equals(activity.sharedNames)) {
					intent.putExtra("SharedNames",
							activity.selectedNames.toString());
				} else {
					intent.putExtra("SharedNames", activity.sharedNames + ","
							+ activity.selectedNames.toString());
				}
				if (activity.sharedIds == null
						|| "".equals(activity.sharedIds)) {
					intent.putExtra("SharedIds",
							activity.selectedIds.toString());
				} else {
					intent.putExtra("SharedIds", activity.sharedIds + ","
							+ activity.selectedIds.toString());
				}
				intent.putExtra("code", activity.shareCode);
				activity.setResult(105, intent);
				activity.back();
			} else {
				activity.dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
