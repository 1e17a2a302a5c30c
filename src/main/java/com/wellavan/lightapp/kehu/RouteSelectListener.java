/*
 * Records the route picked in the map sketch filter into the activity's filter parameters. A null
 * route sets both id and name to empty strings, and the added flag is not read.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CustomerRouteSelectView_vertical;
import com.wellavan.lightapp.visit.model.RouteItem;

class RouteSelectListener implements CustomerRouteSelectView_vertical.RouteSelectCallback {
    final CustomerMapSketchActivity activity;

    RouteSelectListener(CustomerMapSketchActivity customerMapSketchActivity) {
        this.activity = customerMapSketchActivity;
    }

    @Override
    public void onRouteSelected(boolean added, RouteItem routeItem) {
        if (routeItem != null) {
            this.activity.filterParams.routeId = routeItem.id;
            this.activity.filterParams.routeName = routeItem.name;
            return;
        }
        this.activity.filterParams.routeId = "";
        this.activity.filterParams.routeName = "";
    }
}
