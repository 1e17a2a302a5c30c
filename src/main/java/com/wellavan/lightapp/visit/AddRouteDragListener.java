/*
 * Reorders the route's customers after a drag in the sortable list. The dragged item is taken out
 * of the shared customer list, put back at the drop index, and the adapter is rebound and
 * refreshed.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;

class AddRouteDragListener implements
DragSortListView.DropListener {
	final SeniorVisitAddRouteActivity activity;

	AddRouteDragListener(SeniorVisitAddRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			CustomerInfo item = (CustomerInfo) activity.adapter.getItem(from);
			
			// The item is removed before it is inserted, so the drop index applies to the
			// shortened list. For example, moving from 0 to 2 in [A,B,C] first gives [B,C] and
			// then [B,C,A].
			activity.customers.remove(item);
			activity.customers.add(to, item);
			activity.adapter.setItems(activity.customers);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
