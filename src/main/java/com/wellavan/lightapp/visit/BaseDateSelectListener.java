/*
 * Checks a date chosen in the new plan screen's date view, rejects past dates, and otherwise
 * stores the choice and reloads the selected employee's existing plan for that day.
 */
package com.wellavan.lightapp.visit;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 日期切换监听器
 */
class BaseDateSelectListener implements BaseDateView_vertical.DateChangedListener {
    
    final VisitNewPlanActivity activity;
    
    BaseDateSelectListener(VisitNewPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> map) {
        // 按日期点击
        if (map != null) {

            // 日期不能早于今天
            if (activity.dateView.isBeforeToday()) {
                // Puts the view back to the last accepted date, so selectedMap must always hold a
                // valid earlier selection.
                activity.dateView.setDate(activity.selectedMap);
                CustomToast.showToast(activity.context, activity.getString(R.string.check_date_error), 0);
                return;
            }
            activity.selectedMap = map;
            // 日期改变，查询新日期的拜访计划信息
            activity.enableIds = null;
            // Joins the map's year, month and day values with dashes: values y, m, d give "y-m-d",
            // padded only as the view supplies them.
            String date = map.get("year") + "-" + map.get("month") + "-" + map.get("day");
            // Runs after enableIds has been cleared, so nothing from the previous date is carried
            // into the query.
            activity.queryExistingPlan(activity.employeeView.getEmpInfo().id, date);
        }
    }
}
