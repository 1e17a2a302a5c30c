/*
 * Opens the route selector of the owning view whenever the view this listener is attached to is
 * clicked.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class RouteSelectClickListener implements View.OnClickListener {

	final CustomerRouteSelectView_vertical view;
	
	RouteSelectClickListener(CustomerRouteSelectView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		this.view.openRouteSelector();
	}
}
