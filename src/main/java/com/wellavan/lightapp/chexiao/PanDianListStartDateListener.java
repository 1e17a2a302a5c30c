/*
 * Keeps the start date from falling after the end date. A valid pick is remembered in
 * startDateValues; an invalid one is reverted to it with a short toast.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class PanDianListStartDateListener implements BaseDateView_vertical.DateChangedListener {

    final CheLiangPanDianListActy activity;
    PanDianListStartDateListener(CheLiangPanDianListActy aty){
        activity=aty;
    }
    @Override
    public void onDateChanged(HashMap<String, String> dateValues) {
        if (dateValues != null) {
            long sd = activity.startDateView.getTimeMillis();
            long ed = activity.endDateView.getTimeMillis();
            // The check applies only once an end date has been chosen, shown by its non-null tag
            // map. With no end date, any start is accepted.
            if (sd > ed && activity.endDateView.getTagMap() != null) {
                activity.startDateView.setDate(activity.startDateValues);
                CustomToast.showToast(((CheLiangPanDianListActy)activity).mContext, activity.getString(R.string.date_check_tips_3),0);
            } else {
                activity.startDateValues = dateValues;
            }
        }
    }
}
