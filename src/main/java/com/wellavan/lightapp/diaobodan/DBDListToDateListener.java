/*
 * Checks a newly picked end date. If the start date is later, the end view is reset to the last
 * accepted end value and a tip is shown; otherwise the new value is stored.
 */
package com.wellavan.lightapp.diaobodan;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class DBDListToDateListener implements BaseDateView.DateChangedListener {
    private final DBDListActivity activity;

    DBDListToDateListener(DBDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> tagMap) {
        if (tagMap != null) {
            // Unlike the start-date check, this one does not wait for the end view to have a tag
            // map.
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis()) {
                activity.endDateView.setDate(activity.endDateValue);
                CustomToast.showToast(activity.mContext,
                        activity.getString(R.string.date_check_tips_3),
                        Toast.LENGTH_SHORT);
            } else {
                activity.endDateValue = tagMap;
            }
        }
    }
}
