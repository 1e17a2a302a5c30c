/*
 * Checks a new location against the customer's stored position before the pending action is
 * submitted. With no stored position and marking allowed, it asks whether to mark one. With a
 * stored "lat,lng" position farther than maxDistance, it offers three choices. In the other cases
 * it calls submitPending(false) at once, and a null location goes back to checkLocation.
 */
package com.wellavan.lightapp.dms.chepu;

import android.graphics.Color;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.visit.util.VisitUtils;

class LocationCheckTask implements Runnable {

	/**
	 * Package-visible so that LocationDialogClickListener can reach the activity through
	 * task.activityHolder.
	 */
	final ChepuProcessSelectActivity.ProcessLocationCallback activityHolder;
	private final LocationInfo location;

	LocationCheckTask(ChepuProcessSelectActivity.ProcessLocationCallback activity, LocationInfo location) {

		this.activityHolder = activity;
		this.location = location;
	}

	public void run() {

		if (location != null) {
			// Stored before any branch, so that a later step, such as saving the mark in
			// LocationDialogClickListener, uses this fix.
			activityHolder.activity.currentLocation = location;
			// Asking to mark needs all three: no stored customer position, needPosition set, and
			// mark permission for customerCode.
			if (TextUtils.isEmpty(activityHolder.activity.customerLocation)
					&& activityHolder.activity.needPosition
					&& VisitUtils.hasMarkPermission(activityHolder.activity.customerCode)) {

				activityHolder.activity.dialog = new ConfirmDialog(
						activityHolder.activity,
						activityHolder.activity.getString(R.string.res_msg_tip),
						activityHolder.activity.getString(R.string.customer)
								+ activityHolder.activity.customerName
								+ activityHolder.activity
										.getString(R.string.mark_ask),
						ConfirmDialog.TYPE_TWO_BUTTONS,
						new LocationDialogClickListener(this));
				activityHolder.activity.dialog
						.setButton1Text(activityHolder.activity.getString(R.string.yes));
				activityHolder.activity.dialog
						.setButton2Text(activityHolder.activity.getString(R.string.no));
				activityHolder.activity.dialog.show();
			} else if (!TextUtils.isEmpty(activityHolder.activity.customerLocation)
					&& activityHolder.activity.customerLocation.contains(",")) {

				// customerLocation is read as "lat,lng", with the first part taken as latitude;
				// this matches how savedSummary is written. A non-numeric part makes parseDouble
				// throw.
				String[] locations = activityHolder.activity.customerLocation
						.split(",");
				double distance = CoordUtil.distanceBetween(
						Double.parseDouble(locations[0]),
						Double.parseDouble(locations[1]), 1,
						activityHolder.activity.currentLocation.getLatitude(),
						activityHolder.activity.currentLocation.getLongitude(),
						1);

				// A fix beyond maxDistance raises the dialog only while needPosition is set.
				// Otherwise even a distant fix submits directly.
				if (distance > activityHolder.activity.maxDistance
						&& activityHolder.activity.needPosition) {

					String message = "";
					// Limits under 1000 are printed as they are, and larger ones in whole
					// thousands, truncated. For example, 500 gives relocate_ask with 500, and 2500
					// gives relocate_ask_2 with 2.
					if ((int)(activityHolder.activity.maxDistance / 1000.0) == 0) {
						message = String
								.format(activityHolder.activity
										.getString(R.string.relocate_ask),
										(int) (activityHolder.activity.maxDistance));
					} else {
						message = String
								.format(activityHolder.activity
										.getString(R.string.relocate_ask_2),
										(int) (activityHolder.activity.maxDistance / 1000.0));
					}

					activityHolder.activity.dialog = new ConfirmDialog(
							activityHolder.activity,
							activityHolder.activity.getString(R.string.res_msg_tip),
							message, ConfirmDialog.TYPE_THREE_BUTTONS,
							new DialogButtonListener(this));// NOTE 距离大于最大距离时
					activityHolder.activity.dialog.setButton3Text(activityHolder.activity
							.getString(R.string.submit_directly));
					activityHolder.activity.dialog.setButton1Text(activityHolder.activity
							.getString(R.string.re_get_location));
					activityHolder.activity.dialog.setButton2Text(activityHolder.activity
							.getString(R.string.cancel_check_in));
					activityHolder.activity.dialog.setButton2TextColor(Color
							.parseColor("#ff9008"));
					activityHolder.activity.dialog.setButtonTextColor(
							Color.parseColor("#ff9008"), R.id.button1);
					activityHolder.activity.dialog.show();
				} else {
					activityHolder.activity.submitPending(false);
				}
			} else {

				// Reached when customerLocation has no comma, or is empty without the conditions
				// for marking; both cases submit without a mark.
				activityHolder.activity.submitPending(false);
			}

		}
		else{
			
			// Without a fix nothing is submitted; control goes back to checkLocation.
			activityHolder.activity.checkLocation();
		}

	}
}
