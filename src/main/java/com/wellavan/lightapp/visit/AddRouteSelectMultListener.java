/*
 * Keeps the route list in step with the customer picker. Whenever the picker's count changes, the
 * shared customer list is replaced by the picker's items, or by a new empty list, and the adapter
 * is rebound.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.BaseSelectMultView;

import java.util.ArrayList;

class AddRouteSelectMultListener implements
	BaseSelectMultView.OnSizeChangeListener {

	final SeniorVisitAddRouteActivity activity;

	AddRouteSelectMultListener(SeniorVisitAddRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSizeChanged(int newSize) {
	// newSize is not read; the picker's current items decide the list. The cast requires getItems
	// to return an ArrayList.
	if (activity.customerSelectView.getItems() != null) {
		activity.customers = (ArrayList<CustomerInfo>) activity.customerSelectView
				.getItems();
	} else {
		activity.customers = new ArrayList<CustomerInfo>();
	}
	activity.adapter.setItems(activity.customers);
	activity.adapter.notifyDataSetChanged();

	}

}
