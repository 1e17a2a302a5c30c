/*
 * Checks a new end date on the store list. If the start picker's time is later than the end
 * picker's, the end picker goes back to the last accepted end date and a toast is shown. Otherwise
 * the new date is recorded.
 */
package com.wellavan.lightapp.store;

import android.widget.Toast;

import com.wellavan.lightapp.view.DateChangeListener;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.HashMap;

class StoreListEndDateListener implements DateChangeListener {

    final StoreListActivity activity;

    StoreListEndDateListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap argDate) {
        if(argDate == null)
            return ;
        // The comparison reads both pickers directly, so endDateValue still holds the previous
        // accepted date when the revert needs it.
        if(activity.startDateView.getTimeMillis()>activity.endDateView.getTimeMillis()) {
        	activity.endDateView.setDate(activity.endDateValue);
        	ToastUtil.show(activity.context, "开始日期不能大于结束日期", Toast.LENGTH_SHORT);
        } else {
            activity.endDateValue = argDate ;
        }
    }
}
