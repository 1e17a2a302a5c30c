/*
 * Handles three buttons of the activity's dialog. button1 dismisses it and starts locating again.
 * button2 dismisses it and the progress dialog, then re-enables the buttons. button4 dismisses it
 * and calls submitPending(false).
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ChepuProcessSelectDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	final ChepuProcessSelectActivity activity;
	
	ChepuProcessSelectDialogClickListener(
			ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1: // 重试
			activity.dialog.dismiss();
			activity.startLocating();
			break;
			
		case R.id.button2: // 解锁之前锁定的按钮
			activity.dialog.dismiss();
			activity.dismissProgressDialog();
			activity.arriveButton.setEnabled(true);
			// arriveButton is already re-enabled above. leaveButton is re-enabled only when
			// pendingAction is "leave"; any other value leaves it as it is.
			if ("arrive".equals(activity.pendingAction)) {
				activity.arriveButton.setEnabled(true);
			} else if ("leave".equals(activity.pendingAction)) {
				activity.leaveButton.setEnabled(true);
			}
			break;
			
		case R.id.button4: // 忽略定位
			activity.dialog.dismiss();
			activity.submitPending(false);
			break;

		default:
			break;
		}

	}

}
