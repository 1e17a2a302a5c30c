/*
 * Accepts an end date only when it is not earlier than the start date. Otherwise the last accepted
 * end date is restored and a tip is shown.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class FhdEndDateListener implements BaseDateView_vertical.DateChangedListener {
    final DMSFHDOrderListActivity activity;
	FhdEndDateListener(DMSFHDOrderListActivity activity) {this.activity = activity;}
	
	@Override
	public void onDateChanged(HashMap<String, String> date) {
		if (date != null) {
			// Compares the views' millisecond values. Equal values are accepted.
			if (activity.startDateView.getTimeMillis() > activity.endDateView
					.getTimeMillis()) {
			    activity.endDateView.setDate(activity.endDateRange);
				CustomToast.showToast(activity.mContext,
				        activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
			} else {
			    // Only accepted picks are recorded, so a later rejection can restore this value.
			    activity.endDateRange = date;
			}
		}
	}

}
