/*
 * Applies a route picked in the dynamic filter popup to the smart-sort list. With show true the
 * list is replaced by the route's customers, smart-sort mode is turned off and load-more is
 * disabled. With show false only smart-sort mode is turned back on.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.wellavan.lightapp.visit.model.RouteItem;

class SmartSortDataListener implements DynamicCustomerFilterPopup.SelectCallback
{
	final CMCustomerSmartSortActy activity;
	SmartSortDataListener(CMCustomerSmartSortActy acty)
	{
		this.activity = acty;
	}
	@Override
	public void onRouteSelected(boolean show, RouteItem route) {
		// isLoading true makes the refresh and load-more listeners skip their requests, so paging
		// cannot replace the route's customers.
		activity.isLoading = show;
		if (show) {
			activity.customerList.clear();
			// A null or empty customer list leaves the list cleared without switching which view
			// is visible.
			if ((route.customers != null) && (route.customers.size() > 0)) {
				activity.customerList.addAll(route.customers);
				activity.listView.setVisibility(View.VISIBLE);
				activity.noNetView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				activity.noNetView.setVisibility(View.GONE);
			}
			activity.listAdapter.setSmartSortMode(false);
			activity.listAdapter.notifyDataSetChanged();
			activity.listView.disableLoadMore();
		} else {
			activity.listAdapter.setSmartSortMode(true);
		}
	}
}
