/*
 * Checks a newly picked end date. If the start view's time is later than the new end, the end view
 * goes back to the last accepted map and a toast is shown; otherwise the new map becomes the
 * accepted end. A null map is ignored.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class OrderListEndDateListener implements BaseDateView_vertical.DateChangedListener{

    final DMSWeiXinOrderListActivity activity;
    OrderListEndDateListener(DMSWeiXinOrderListActivity a){
        activity = a;
    }
    @Override
    public void onDateChanged(HashMap<String, String> map) {
        if (map != null) {
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis()) {
                activity.endDateView.setDate(activity.endDateMap);
                CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
            } else {
                activity.endDateMap = map;
            }
        }
    }
}
