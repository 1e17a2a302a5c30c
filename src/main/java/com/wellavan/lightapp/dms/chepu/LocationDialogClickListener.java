/*
 * Handles the mark-position question raised by LocationCheckTask. "Yes" saves the current fix and
 * submits; "no" submits without it. Both paths dismiss the dialog first.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class LocationDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	private final LocationCheckTask task;

	LocationDialogClickListener(LocationCheckTask task) {
		this.task = task;
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.button1:// 标记/保存坐标
			task.activityHolder.activity.dialog.dismiss();
			// savedSummary gets "lat,lng" in the same order LocationCheckTask parses
			// customerLocation; for example, 31.2 and 121.5 give "31.2,121.5". submitPending gets
			// true only on this path.
			task.activityHolder.activity.savedSummary = task.activityHolder.activity.currentLocation
					.getLatitude()
					+ ","
					+ task.activityHolder.activity.currentLocation.getLongitude();
			task.activityHolder.activity.submitPending(true);
			break;
		case R.id.button2:// 取消
			task.activityHolder.activity.dialog.dismiss();
			task.activityHolder.activity.submitPending(false);
			break;
		}
	}
}
