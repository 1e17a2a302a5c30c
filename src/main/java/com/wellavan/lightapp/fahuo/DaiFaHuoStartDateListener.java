/*
 * Checks each start-date pick made on DaiFaHuoListActivity. A pick is rejected only if the start
 * falls after the end and the end date has a tag map; the view is then reset to startDateValue and
 * a tip toast is shown. Otherwise the new map becomes startDateValue.
 */
package com.wellavan.lightapp.fahuo;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class DaiFaHuoStartDateListener implements BaseDateView_vertical.DateChangedListener {

	final DaiFaHuoListActivity activity;

	DaiFaHuoStartDateListener(DaiFaHuoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(HashMap<String, String> map) {
		if (map != null) {
			if (activity.startDate.getTimeMillis() > activity.endDate
					.getTimeMillis() && activity.endDate.getTagMap() != null) {
				activity.startDate.setDate(activity.startDateValue);
				CustomToast.showToast(
						activity.mContext,
						activity.getString(R.string.date_check_tips_3),
						Toast.LENGTH_SHORT);
			} else {
				activity.startDateValue = map;
			}
		}
	}

}
