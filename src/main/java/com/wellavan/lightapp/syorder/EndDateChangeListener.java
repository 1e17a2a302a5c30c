/*
 * Listens for changes to the end date of the order filter and rejects an end date earlier than the
 * start date.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.syorder.view.SyBaseDateView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class EndDateChangeListener implements SyBaseDateView.OnDateChangedListener {
    final SyOrderListActivity activity;

    EndDateChangeListener(SyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(HashMap<String, String> date) {
        if (date != null) {
            // If the start date is later than the new end date, the end view is reset to the last
            // accepted value and a toast is shown. For example, start on the 10th and end on the
            // 5th is reverted. Otherwise the new date becomes endDateFilter.
            if (this.activity.startDateView.getDateMillis() > this.activity.endDateView.getDateMillis()) {
                this.activity.endDateView.setDate(this.activity.endDateFilter);
                CustomToast.showToast(this.activity.mContext, "开始日期不能大于结束日期", 0);
            } else {
                this.activity.endDateFilter = date;
            }
        }

    }
}
