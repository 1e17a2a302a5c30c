/*
 * Handles the back button and the arrive and leave buttons of ChepuProcessSelectActivity. Arrive
 * and leave each disable their button, show a progress dialog, call startLocating and set
 * pendingAction. Leave first checks the item list: if a required item is not yet executed, it
 * undoes the button and progress changes and opens a dialog instead of locating.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.ItemTextView;

class ChepuButtonClickListener implements View.OnClickListener {

	/**
	 * Package-visible so that LeaveConfirmClickListener and CancelDialogClickListener can reach
	 * the activity through buttonListener.activity.
	 */
	final ChepuProcessSelectActivity activity;

	ChepuButtonClickListener(ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.visit_topbar_img_left: // 返回
			activity.back();
			break;
		case R.id.visit_mission_arrive: // 到达
			activity.arriveButton.setEnabled(false);
			activity.showProgressDialog("");
			activity.startLocating();
			activity.pendingAction = "arrive";
			break;
		case R.id.visit_mission_leave: // 离开
			activity.leaveButton.setEnabled(false);
			activity.showProgressDialog("");
			// Every child of itemContainer must be an ItemTextView, or the cast throws. For
			// example, with three items where the second is required and not executed, the loop
			// stops at index 1 with flag false.
			int childCount = activity.itemContainer.getChildCount();
			boolean flag = true;
			for (int i = 0; i < childCount; i++) {
				ItemTextView child = (ItemTextView) activity.itemContainer.getChildAt(i);
				if (child != null && child.isRequired() && !child.executed) {
					flag = false;
					break;
				}
			}
			if (flag) {
				activity.startLocating();
				activity.pendingAction = "leave";
			} else {
				activity.dismissProgressDialog();
				activity.leaveButton.setEnabled(true);
				// When leaving is allowed, the two-button dialog lets the user go on and locate
				// anyway through LeaveConfirmClickListener. Otherwise only a one-button notice is
				// shown.
				if (activity.leaveAllowed) {
					String content = String.format(activity.getString(R.string.left_tips), activity.customerName);
					activity.dialog = new ConfirmDialog(activity,
							activity.getString(R.string.res_msg_tip), content,
							ConfirmDialog.TYPE_TWO_BUTTONS,
							new LeaveConfirmClickListener(this));

					activity.dialog.show();
				} else {
					String content = activity.getString(R.string.left_check_in_tips);
					activity.dialog = new ConfirmDialog(activity,
							activity.getString(R.string.res_msg_tip), content,
							ConfirmDialog.TYPE_ONE_BUTTON,
							new CancelDialogClickListener(this));

					activity.dialog.show();
				}
			}

			break;
		}
	}
}
