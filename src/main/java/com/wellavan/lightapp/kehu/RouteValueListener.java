/*
 * Forwards route choices from the route view to the popup's SelectCallback and closes the popup
 * when a choice is confirmed; without a callback the choice is dropped and the popup stays open.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CustomerRouteSelectView_vertical;
import com.wellavan.lightapp.visit.model.RouteItem;

class RouteValueListener implements CustomerRouteSelectView_vertical.RouteSelectCallback
{
	final DynamicCustomerFilterPopup owner;
	RouteValueListener(DynamicCustomerFilterPopup owner)
	{
		this.owner = owner;
	}
	@Override
	public void onRouteSelected(boolean isConfirm, RouteItem item) 
	{
		if (owner.callback != null) 
		{
			owner.callback.onRouteSelected(isConfirm, item);
			if (isConfirm)
				owner.dismiss();
		}
	}
}
