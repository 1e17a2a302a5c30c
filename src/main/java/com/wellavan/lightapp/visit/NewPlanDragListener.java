/*
 * Reorders the selected customers when a list row is dragged and dropped, then rebinds the adapter
 * and resets the tip text.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;

class NewPlanDragListener implements DragSortListView.DropListener {

	private final SeniorVisitNewPlanActivity activity;
	
	NewPlanDragListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		// A drop on the same row changes nothing, so the list is not rebound.
		if (from == to) {
			return;
		}
		CustomerInfo customer = (CustomerInfo) activity.adapter.getItem(from);
		// The customer is removed, then inserted at to; for example, moving 0 to 2 in [A,B,C]
		// gives [B,C,A].
		activity.selectedCms.remove(customer);
		activity.selectedCms.add(to, customer);
		
		activity.adapter.setCustomers(activity.selectedCms);
		activity.adapter.notifyDataSetChanged();
		
		
		if (activity.selectedCms.size() > 0) {
			activity.tipText = SeniorVisitNewPlanActivity.visitorTipsText;
		} else {
			activity.tipText = null;
		}
		activity.refreshDialogs();

	}

}
