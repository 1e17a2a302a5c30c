/*
 * Accepts a new end date on the order list filter only if it is not earlier than the current start
 * date.
 */
package com.wellavan.lightapp.order;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

//订单列表End时间选择
class OrderListEndDateListener implements BaseDateView_vertical.DateChangedListener {
    final OrderListActivity activity;

    OrderListEndDateListener(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void onDateChanged(final HashMap<String, String> endDateValues) {
        // A null map is ignored, so the previous end date is kept.
        if (endDateValues != null) {
            final long timeMillis = this.activity.startDateView.getTimeMillis();
            // The start view's time is compared with the end view's time. If the start is later,
            // for example start on the 10th and end picked on the 5th, the end view is reset to
            // the last accepted values, a toast is shown and nothing is stored.
            if (timeMillis > this.activity.endDateView.getTimeMillis()) {
                this.activity.endDateView.setDate(this.activity.endDateValues);
                CustomToast.showToast(this.activity.mContext, this.activity.getString(R.string.date_check_tips_3), 0);
                return;
            }
            this.activity.endDateValues = endDateValues;
        }
    }
}
