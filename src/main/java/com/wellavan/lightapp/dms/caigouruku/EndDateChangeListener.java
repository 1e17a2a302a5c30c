/*
 * Checks a new end date against the start date on the order-list screen. If the end would fall
 * before the start, the end view rolls back and a tip is shown; otherwise the new parameters are
 * recorded as accepted.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class EndDateChangeListener implements BaseDateView_vertical.DateChangedListener {

    final DMSCGRKOrderListActivity activity;

    EndDateChangeListener(DMSCGRKOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> resultMap) {
        if (resultMap != null) {
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis()) {
                // endDateParams holds the last accepted value, so the view reverts to it; a null
                // map from the view is ignored.
                activity.endDateView.setDate(activity.endDateParams);
                CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
            } else {
                activity.endDateParams = resultMap;
            }
        }
    }
}
