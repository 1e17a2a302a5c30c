/*
 * Asks before a route is cleared: builds the question from the route's visitor name and route
 * name, shows deleteDialog, and remembers the route.
 */
package com.wellavan.lightapp.visit;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.RouteAdapter;
import com.wellavan.lightapp.visit.model.RouteItem;

class RouteSettingDeleteCallback implements RouteAdapter.RouteClearListener {
    final SeniorVisitRouteSettingActivity activity;

    RouteSettingDeleteCallback(SeniorVisitRouteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRouteClear(final RouteItem item) {
        activity.deleteDialog.setMessage(activity.getString(R.string.delete_ask)
                + item.visitorName + activity.getString(R.string.label_visit_6)
                + ":" + item.name + "?");
        activity.deleteDialog.show();

        // The 803 branch of the route-setting handler removes selectedRoute from routes, so this
        // field must point at the item being asked about.
        activity.selectedRoute = item;
    }
}
