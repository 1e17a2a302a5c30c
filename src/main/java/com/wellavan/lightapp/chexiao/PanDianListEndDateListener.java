/*
 * Keeps the stocktaking list's end date from falling before its start date. A valid pick is
 * remembered in endDateValues; an invalid one is reverted to that value with a warning.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class PanDianListEndDateListener implements BaseDateView_vertical.DateChangedListener {

    final CheLiangPanDianListActy activity;
    PanDianListEndDateListener(CheLiangPanDianListActy aty){
        activity=aty;
    }
    @Override
    public void onDateChanged(HashMap<String, String> dateValues) {
        if (dateValues != null) {
            long sd = activity.startDateView.getTimeMillis();
            long ed = activity.endDateView.getTimeMillis();
            // Equal times pass, and only a strictly earlier end is rejected. The toast duration 0
            // is Toast.LENGTH_SHORT.
            if (sd > ed) {
                activity.endDateView.setDate(activity.endDateValues);
                CustomToast.showToast(((CheLiangPanDianListActy)activity).mContext, activity.getString(R.string.date_check_tips_3),0);
            } else {
                activity.endDateValues = dateValues;
            }
        }
    }
}
