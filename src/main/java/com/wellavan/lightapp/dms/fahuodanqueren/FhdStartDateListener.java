/*
 * Accepts a start date unless it is later than the end date. The check applies only while the end
 * view holds a tag map. A rejected pick restores the last accepted start date and shows the date
 * tip; an accepted pick is recorded so it can be restored later.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 日期变化
 */
class FhdStartDateListener implements BaseDateView_vertical.DateChangedListener {
    final DMSFHDOrderListActivity activity;
	FhdStartDateListener(DMSFHDOrderListActivity activity) {this.activity = activity;}
	
	@Override
	public void onDateChanged(HashMap<String, String> date) {
		if (date != null) {
			if (activity.startDateView.getTimeMillis() > activity.endDateView
					.getTimeMillis()
					&& activity.endDateView.getTagMap() != null) {
			    activity.startDateView.setDate(activity.startDateRange);
				CustomToast.showToast(activity.mContext,
				        activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
			} else {
			    // Recording only accepted picks lets a later rejection fall back to this value.
			    activity.startDateRange = date;
			}
		}
	}

}
