/*
 * Opens the route selector when the field is empty; otherwise it resets the view and, if
 * routeCallback is set, reports that no route is selected by passing false and null.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class RouteSelectResetListener implements View.OnClickListener {

	final CustomerRouteSelectView_vertical view;
	
	RouteSelectResetListener(CustomerRouteSelectView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!this.view.hasValue) {
			this.view.openRouteSelector();
		} else {
			this.view.resetView();
			if(this.view.routeCallback != null){
				this.view.routeCallback.onRouteSelected(false, null);
            }
		}					
	}
}
