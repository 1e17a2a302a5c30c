/*
 * Accepts a new start date on the order list filter only if it is not later than the end date, as
 * long as the end date view has a tag map.
 */
package com.wellavan.lightapp.order;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

//订单列表Start时间选择
class OrderListStartDateListener implements BaseDateView_vertical.DateChangedListener {
    final OrderListActivity activity;

    OrderListStartDateListener(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void onDateChanged(final HashMap<String, String> startDateValues) {
        // A null map is ignored, so the last accepted start date is kept.
        if (startDateValues != null) {
            final long timeMillis = this.activity.startDateView.getTimeMillis();
            final long timeMillis2 = this.activity.endDateView.getTimeMillis();
            // The date check is skipped when the end view's getTagMap() returns null. Otherwise a
            // start later than the end, for example the 10th against the 5th, resets the start
            // view to the last accepted values, shows a toast and stores nothing.
            if (timeMillis > timeMillis2 && this.activity.endDateView.getTagMap() != null) {
                this.activity.startDateView.setDate(this.activity.startDateValues);
                CustomToast.showToast(this.activity.mContext, this.activity.getString(R.string.date_check_tips_3), 0);
                return;
            }
            this.activity.startDateValues = startDateValues;
        }
    }
}
