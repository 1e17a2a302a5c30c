/*
 * After the date pick dialog is confirmed on the new-plan screen, clears the customers from the
 * multi-select view. When selectedCms exists, it also empties that list, drops the tip text and
 * refreshes the dialogs and the adapter.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.BaseDateView_vertical;

class NewPlanDateClearListener implements BaseDateView_vertical.PickDialogListener {

	private final SeniorVisitNewPlanActivity activity;
	
	NewPlanDateClearListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPickDialogConfirm() {
		activity.customerMultiView.clearItems();

		if (activity.selectedCms != null) {
			activity.selectedCms.clear();

			activity.tipText = null;
			activity.refreshDialogs();

			activity.adapter.setCustomers(activity.selectedCms);
			activity.adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onPickDialogCancel() {
		
	}

}
