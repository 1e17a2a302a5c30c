/*
 * Checks a newly picked end date on the delivery-note list screen against the start date and keeps
 * the activity's endDate map in step with the end date view.
 */
package com.wellavan.lightapp.fahuo;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class EndDateSelectListener implements BaseDateView_vertical.DateChangedListener {

    final FaHuoDanListActivity activity;

    EndDateSelectListener(FaHuoDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> map) {
        // A null map is ignored, and endDate keeps its previous value.
        if (null != map) {
            // If the start view's time is later than the end view's, the end view is rolled back
            // to the last accepted endDate and a toast is shown, so the rejected pick is never
            // stored.
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis()) {
                activity.endDateView.setDate(activity.endDate);
                CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
                return;
            }
            activity.endDate = map;
        }
    }
}
