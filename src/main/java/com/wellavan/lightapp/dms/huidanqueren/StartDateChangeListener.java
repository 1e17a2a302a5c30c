/*
 * Guards the start date of the order list filter: a start later than the end resets the start
 * selector to the last accepted map and shows a warning toast, and otherwise the new map becomes
 * the accepted start date.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class StartDateChangeListener implements BaseDateView_vertical.DateChangedListener {
    final DMSHDOrderListActivity activity;

    StartDateChangeListener(DMSHDOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            // Unlike the end-date check, rejection also needs a non-null tag map on the end
            // selector; without one, any start date is accepted.
            if (this.activity.startDateSelector.getTimeMillis() > this.activity.endDateSelector.getTimeMillis() && this.activity.endDateSelector.getTagMap() != null) {
                this.activity.startDateSelector.setDate(this.activity.startDateParams);
                CustomToast.showToast(((DMSHDOrderListActivity) this.activity).mContext, this.activity.getString(R.string.date_check_tips_3), 0);
            } else {
                this.activity.startDateParams = hashMap;
            }
        }
    }
}
