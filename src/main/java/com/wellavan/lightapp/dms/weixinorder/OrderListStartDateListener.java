/*
 * Checks a newly picked start date. If it is later than the end date while the end view holds a
 * tag map, the previous start is restored and a toast is shown; otherwise the map becomes the
 * accepted start. A null map is ignored.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class OrderListStartDateListener implements BaseDateView_vertical.DateChangedListener {

    final DMSWeiXinOrderListActivity activity;
    OrderListStartDateListener(DMSWeiXinOrderListActivity a){
        activity = a;
    }
    @Override
    public void onDateChanged(HashMap<String, String> map) {
        if (map != null) {
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis() && activity.endDateView.getTagMap() != null) {
                // After resetSearchFilters the saved map is null, so this revert passes null to
                // setDate.
                activity.startDateView.setDate(activity.startDateMap);
                CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
            } else {
                activity.startDateMap = map;
            }
        }
    }
}
