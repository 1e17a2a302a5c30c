/*
 * Answers the prompt to mark the customer's position. Button1 saves the current fix and submits
 * with true; button2 submits with false.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class MarkLocationDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final LocationResultRunnable parent;
	MarkLocationDialogListener(final LocationResultRunnable parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.button1:
				parent.activityRef.activity.dialog.dismiss();
				// Stored latitude first, e.g. 31.2 and 121.4 give "31.2,121.4"; locationInfo was
				// set by LocationResultRunnable before this prompt opened.
				parent.activityRef.activity.currentLocation = parent.activityRef.activity.locationInfo.getLatitude() + "," + parent.activityRef.activity.locationInfo.getLongitude();
				parent.activityRef.activity.submitByAction(true);
				break;
			case R.id.button2:
				parent.activityRef.activity.dialog.dismiss();
				parent.activityRef.activity.submitByAction(false);
				break;
		}
	}
}
