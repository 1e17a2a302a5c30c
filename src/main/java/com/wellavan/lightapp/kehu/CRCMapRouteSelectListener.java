/*
 * Keeps the route chosen in the route picker on the map activity, and a null item clears routeId
 * and routeName to empty strings. The values are only stored here; nothing is reloaded.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CustomerRouteSelectView_vertical;
import com.wellavan.lightapp.visit.model.RouteItem;

class CRCMapRouteSelectListener implements CustomerRouteSelectView_vertical.RouteSelectCallback
{
    final CRCMapActivity activity;
    
    CRCMapRouteSelectListener(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRouteSelected(boolean isSelectAll, RouteItem item) {
        if (item != null) {
            activity.routeId = item.routeId;
            activity.routeName = item.routeName;
        } else {
            activity.routeId = "";
            activity.routeName = "";
        }
    }
}
