/*
 * Checks a new start date in the order list filter against the end date. The last accepted value
 * is kept in startDateMap, so a rejected choice is put back and a toast explains why.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class StartDateChangeListener implements BaseDateView_vertical.DateChangedListener {
    final DMSCPListActivity activity;

    StartDateChangeListener(DMSCPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> tagMap) {
        if(tagMap == null) {
            return;
        }

        // a start date after the end date is rolled back to the previous value
        if(this.activity.startDateView.getTimeMillis() > this.activity.endDateView.getTimeMillis() && this.activity.endDateView.getTagMap() != null) {
            this.activity.startDateView.setDate(this.activity.startDateMap);
            CustomToast.showToast(this.activity.mContext, this.activity.getString(R.string.date_check_tips_3), 0);
        } else {
            this.activity.startDateMap = tagMap;
        }

    }
}
