/*
 * Drop callback for the customer-sort drag list: it moves the dragged customer within the
 * activity's customers list and then gives the reordered list back to the adapter.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;

class CmSortDragListener implements DragSortListView.DropListener {
	final SeniorVisitRouteCmSortActy activity;
	CmSortDragListener(SeniorVisitRouteCmSortActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void drop(int from, int to) {
		if (from == to)
			return;
		
		final CustomerInfo customer = (CustomerInfo) activity.adapter.getItem(from);
		// For example, dragging from 1 to 3 in [A,B,C,D] removes B to give [A,C,D], then inserts
		// it at 3 to give [A,C,D,B].
		activity.customers.remove(customer);
		activity.customers.add(to, customer);
		activity.adapter.setData(activity.customers);
		activity.adapter.notifyDataSetChanged();
	}
}
