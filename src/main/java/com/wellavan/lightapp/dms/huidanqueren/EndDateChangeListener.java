/*
 * Guards the end date of the order list filter: an end date earlier than the start resets the end
 * selector to the last accepted map and shows a warning toast, and any other date map becomes the
 * accepted end date.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class EndDateChangeListener implements BaseDateView_vertical.DateChangedListener {
    final DMSHDOrderListActivity activity;

    EndDateChangeListener(DMSHDOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            // Equal times pass; only a start strictly later than the end is rejected, and a null
            // map changes nothing.
            if (this.activity.startDateSelector.getTimeMillis() > this.activity.endDateSelector.getTimeMillis()) {
                this.activity.endDateSelector.setDate(this.activity.endDateParams);
                CustomToast.showToast(((DMSHDOrderListActivity) this.activity).mContext, this.activity.getString(R.string.date_check_tips_3), 0);
            } else {
                this.activity.endDateParams = hashMap;
            }
        }
    }
}
