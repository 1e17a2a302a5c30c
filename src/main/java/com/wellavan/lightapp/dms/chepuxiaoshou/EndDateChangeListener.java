/*
 * Checks a new end date in the order list filter against the start date. endDateMap holds the last
 * accepted end date, so a rejected choice is put back and a toast explains why.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class EndDateChangeListener implements BaseDateView_vertical.DateChangedListener {
    final DMSCPListActivity activity;

    EndDateChangeListener(DMSCPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> tagMap) {
        // A null tag map means no date was picked, so nothing is checked or stored.
        if(tagMap == null) {
            return;
        }

        // an end date before the start date is rolled back to the previous value
        if(this.activity.startDateView.getTimeMillis() > this.activity.endDateView.getTimeMillis()) {
            this.activity.endDateView.setDate(this.activity.endDateMap);
            CustomToast.showToast(this.activity.mContext, this.activity.getString(R.string.date_check_tips_3), 0);
        } else {
            this.activity.endDateMap = tagMap;
        }

    }
}
