/*
 * Checks a new end date picked on the activity's date view. If the start date would then fall
 * after it, the end view is reset to the last accepted end date and a tip toast is shown;
 * otherwise the new tag map becomes the accepted end date.
 */
package com.wellavan.lightapp.store;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 结束日期变更的监听器
 */
class EndDateChangeListener implements BaseDateView_vertical.DateChangedListener {

    final StoreListActivity activity;

    EndDateChangeListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> tagMap) {
        // A null tag map is ignored, so both the view and endDateMap stay as they were.
        if (tagMap != null) {
            if (activity.startDate.getTimeMillis() > activity.endDate
                    .getTimeMillis()) {
                activity.endDate.setDate(activity.endDateMap);
                CustomToast.showToast(activity.mContext,
                        activity.getString(R.string.date_check_tips_3),
                        Toast.LENGTH_SHORT);
            } else {
                activity.endDateMap = tagMap;
            }
        }
    }
}
