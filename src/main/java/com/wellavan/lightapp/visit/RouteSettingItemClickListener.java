/*
 * Opens SeniorVisitAddRouteActivity for a tapped route with isEdit set to false, passing the
 * route, cycleTimes and freWeek. It expects a result under request code 301.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.RouteItem;

class RouteSettingItemClickListener implements AdapterView.OnItemClickListener {
    final SeniorVisitRouteSettingActivity activity;

    RouteSettingItemClickListener(SeniorVisitRouteSettingActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        try {
            // position - 1 skips one leading row of the list. Any exception from the lookup or
            // from the launch is caught below and printed, and then no screen opens.
            final RouteItem item = (RouteItem) activity.adapter.getItem(position - 1);
            Intent intent = new Intent(activity.context, SeniorVisitAddRouteActivity.class);
            intent.putExtra("route", item);
            intent.putExtra("isEdit", false);
            intent.putExtra("cycletimelist", activity.cycleTimes);
            intent.putExtra("freweek", activity.freWeek);
            activity.startActivityForResult(intent, 301);
            // Android applies overridePendingTransition to the start that was just requested, so
            // this call has to come right after startActivityForResult.
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
