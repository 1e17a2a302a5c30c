/*
 * Validates each end-date change on the activity, keeping endDateMap as the last accepted end date
 * so that a rejected pick can be rolled back.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class PdEndDateListener implements BaseDateView_vertical.DateChangedListener {
	final DMSRecordsListPDActy activity;

	PdEndDateListener(DMSRecordsListPDActy activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(HashMap<String, String> map) {
		if (map != null) {
			if (this.activity.startDateView.getTimeMillis() > this.activity.endDateView.getTimeMillis()) {
				// Restore the previous accepted end date; endDateMap is not updated, so it still
				// holds that value.
				this.activity.endDateView.setDate(this.activity.endDateMap);
				CustomToast.showToast(this.activity.mContext, this.activity.getString(R.string.date_check_tips_3), 0);
				return;
			}
			this.activity.endDateMap = map;
		}
	}
}
