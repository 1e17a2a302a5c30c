/*
 * Handles the button of the confirm dialog in the share manager screen. Built with confirm true, a
 * press on button3 closes the dialog, returns the merged shared names and ids plus the activity's
 * code to the caller under result code 119 and leaves; built with false it only closes the dialog.
 */
package com.wellavan.lightapp.kehu.share;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

class ShareManagerDialogListener implements DialogClickListener {

	final boolean confirm;
	final ShareManagerActivity activity;

	ShareManagerDialogListener(ShareManagerActivity parent, boolean flag) {
		activity = parent;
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
				// New names and new ids both come after the existing ones, so the two lists line
				// up by position.
				if (activity.sharedNames == null
						|| "".equals(activity.sharedNames)) {
					intent.putExtra("SharedNames",
							activity.selectedNames.toString());
				} else {
					intent.putExtra("SharedNames", activity.sharedNames + ","
							+ activity.selectedNames.toString());
				}
				// For example sharedIds "a,b" with selectedIds "c" gives "a,b,c", while an empty
				// sharedIds gives just "c" with no leading comma.
				if (activity.sharedIds == null
						|| "".equals(activity.sharedIds)) {
					intent.putExtra("SharedIds",
							activity.selectedIds.toString());
				} else {
					intent.putExtra("SharedIds", activity.sharedIds + ","
							+ activity.selectedIds.toString());
				}
				intent.putExtra("code", activity.code);
				activity.setResult(119, intent);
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
