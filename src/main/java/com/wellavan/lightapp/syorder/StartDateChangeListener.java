/*
 * Listens for changes to the start date of the order filter and rejects a start date later than
 * the end date.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.syorder.view.SyBaseDateView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class StartDateChangeListener implements SyBaseDateView.OnDateChangedListener {
    final SyOrderListActivity activity;

    StartDateChangeListener(SyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(HashMap<String, String> date) {
        if (date != null) {
            // The check runs only when an end date has been chosen (its tag is not null). In that
            // case a start date after the end date is reverted to startDateFilter with a toast;
            // otherwise the new date is accepted.
            if (this.activity.startDateView.getDateMillis() > this.activity.endDateView.getDateMillis() && this.activity.endDateView.getDateTag() != null) {
                this.activity.startDateView.setDate(this.activity.startDateFilter);
                CustomToast.showToast(this.activity.mContext, "开始日期不能大于结束日期", 0);
            } else {
                this.activity.startDateFilter = date;
            }
        }

    }
}
