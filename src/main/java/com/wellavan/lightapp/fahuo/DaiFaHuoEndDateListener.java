/*
 * Checks each end-date pick made on DaiFaHuoListActivity. If the start date's millis exceed the
 * end date's, the view is set back to endDateValue and a tip toast is shown; otherwise the new map
 * becomes endDateValue. Unlike the start-date check, it does not test whether the other date is
 * set.
 */
package com.wellavan.lightapp.fahuo;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class DaiFaHuoEndDateListener implements BaseDateView_vertical.DateChangedListener {

	final DaiFaHuoListActivity activity;

	DaiFaHuoEndDateListener(DaiFaHuoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(HashMap<String, String> map) {
		if (map != null) {
			if (activity.startDate.getTimeMillis() > activity.endDate
					.getTimeMillis()) {
				activity.endDate.setDate(activity.endDateValue);
				CustomToast.showToast(
						activity.mContext,
						activity.getString(R.string.date_check_tips_3),
						Toast.LENGTH_SHORT);
			} else {
				activity.endDateValue = map;
			}
		}
	}

}
