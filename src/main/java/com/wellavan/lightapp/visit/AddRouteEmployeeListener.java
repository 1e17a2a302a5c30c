/*
 * Callback for the visitor picker. It lets the dialog show only when customers are already chosen,
 * and once the dialog is shown it empties both the customer picker and the route list.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

class AddRouteEmployeeListener implements
EmployeeSelectView_Vertical.DialogCallback {

final SeniorVisitAddRouteActivity activity;

AddRouteEmployeeListener(SeniorVisitAddRouteActivity activity) {
	this.activity = activity;
}

@Override
public boolean shouldShowDialog() {
	// A null list or an empty list both give false.
	return activity.customers != null && activity.customers.size() > 0;
}

@Override
public void onDialogShown() {
	// The picker is emptied first. The shared list is then cleared in place and rebound only if it
	// exists.
	activity.customerSelectView.clearItems();

	if (activity.customers != null) {
		activity.customers.clear();
		activity.adapter.setItems(activity.customers);
		activity.adapter.notifyDataSetChanged();
	}
}

@Override
public void onDialogDismissed() {
}
}
