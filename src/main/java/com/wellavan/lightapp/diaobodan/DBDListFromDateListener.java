/*
 * Checks a newly picked start date on the list screen. If it falls after the end date, the start
 * view is reset to the last accepted value and a tip is shown; otherwise the new value is stored.
 */
package com.wellavan.lightapp.diaobodan;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class DBDListFromDateListener implements BaseDateView.DateChangedListener {
    private final DBDListActivity activity;

    DBDListFromDateListener(DBDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> tagMap) {
        if (tagMap != null) {
            // The check applies only once the end view has a tag map; until then any start date is
            // accepted.
            if (activity.startDateView.getTimeMillis() > activity.endDateView
                    .getTimeMillis() && activity.endDateView.getTagMap() != null) {
                activity.startDateView.setDate(activity.startDateValue);
                CustomToast.showToast(activity.mContext,
                        activity.getString(R.string.date_check_tips_3),
                        Toast.LENGTH_SHORT);
            } else {
                activity.startDateValue = tagMap;
            }
        }
    }
}
