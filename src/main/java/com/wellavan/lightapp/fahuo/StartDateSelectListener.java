/*
 * Checks a newly picked start date on the list screen against the end date and keeps the
 * activity's startDate map in step with the start date view.
 */
package com.wellavan.lightapp.fahuo;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class StartDateSelectListener implements BaseDateView_vertical.DateChangedListener {

    final FaHuoDanListActivity activity;

    StartDateSelectListener(FaHuoDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> map) {
        if (null != map) {
            // The rollback only happens when the end view also has a tag map; without one, a start
            // later than the end view's time is accepted and stored.
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis()) {
                if (null != activity.endDateView.getTagMap()) {
                    // A rejected pick restores the last accepted startDate and shows the
                    // date-check toast, and startDate is left unchanged.
                    activity.startDateView.setDate(activity.startDate);
                    CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
                    return;
                }
            }
            activity.startDate = map;
        }
    }
}
