/*
 * Checks a new start date on the store list. A start later than the end date makes the start
 * picker go back to the last accepted start date and shows a toast. Otherwise the new date is
 * stored.
 */
package com.wellavan.lightapp.store;

import android.widget.Toast;

import com.wellavan.lightapp.view.DateChangeListener;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.HashMap;

class StoreListStartDateListener implements DateChangeListener {

    final StoreListActivity activity;

    StoreListStartDateListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap argDate) {
        if(argDate == null)
            return ;
        // While endDateView.getTagMap() is null, the comparison is skipped and any start date is
        // accepted.
        if(activity.startDateView.getTimeMillis()>activity.endDateView.getTimeMillis()&& null != activity.endDateView.getTagMap()) {
            activity.startDateView.setDate(activity.startDateValue);
            ToastUtil.show(activity.context, "开始日期不能大于结束日期", Toast.LENGTH_SHORT);
        } else {
            activity.startDateValue = argDate ;
        }
    }
}
