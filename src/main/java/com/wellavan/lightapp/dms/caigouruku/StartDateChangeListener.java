/*
 * Checks a new start date against the end date on the order-list screen. If the start is later
 * than the end, the start view reverts to the last accepted parameters and a tip is shown;
 * otherwise the new parameters are kept.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class StartDateChangeListener implements BaseDateView_vertical.DateChangedListener {

    final DMSCGRKOrderListActivity activity;

    StartDateChangeListener(DMSCGRKOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> resultMap) {
        if (resultMap != null) {
            // The check applies only when the end view has a tag map, so a start date is accepted
            // whenever that map is null.
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis() && activity.endDateView.getTagMap() != null) {
                activity.startDateView.setDate(activity.startDateParams);
                CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
            } else {
                activity.startDateParams = resultMap;
            }
        }
    }
}
