/*
 * Validates each start-date change, keeping startDateMap as the last accepted start date so that a
 * start after the end can be rolled back with a toast.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class PdStartDateListener implements BaseDateView_vertical.DateChangedListener {
	final DMSRecordsListPDActy activity;

	PdStartDateListener(DMSRecordsListPDActy activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(HashMap<String, String> map) {
		if (map != null) {
			// The start is only rejected when the end date view's tag map is non-null; otherwise
			// any start is accepted.
			if (this.activity.startDateView.getTimeMillis() > this.activity.endDateView.getTimeMillis()
					&& this.activity.endDateView.getTagMap() != null) {
				this.activity.startDateView.setDate(this.activity.startDateMap);
				CustomToast.showToast(this.activity.mContext, this.activity.getString(R.string.date_check_tips_3), 0);
				return;
			}
			this.activity.startDateMap = map;
		}
	}
}
