/*
 * Checks a new start date picked on the activity's date view. If it would fall after an end date,
 * the start view is restored from startDateMap and a tip toast is shown; otherwise the new tag map
 * is kept as the accepted start date.
 */
package com.wellavan.lightapp.store;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 开始日期变更监听器
 */
class StartDateChangeListener implements BaseDateView_vertical.DateChangedListener {

    final StoreListActivity activity;

    StartDateChangeListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> tagMap) {
        if (tagMap != null) {
            // The end date only limits the start date once the end view has a tag map. Before any
            // end date is chosen, every start date is accepted.
            if (activity.startDate.getTimeMillis() > activity.endDate.getTimeMillis()
                    && activity.endDate.getTagMap() != null) {
                activity.startDate.setDate(activity.startDateMap);
                CustomToast.showToast(activity.mContext,
                        activity.getString(R.string.date_check_tips_3),
                        Toast.LENGTH_SHORT);
            } else {
                activity.startDateMap = tagMap;
            }
        }
    }
}
