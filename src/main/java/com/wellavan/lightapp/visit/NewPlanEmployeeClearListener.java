/*
 * Lets the visitor picker ask before clearing: needConfirm is true only when customers are
 * selected. On confirmation, the customer view and selectedCms are cleared, the tip text is
 * dropped, and the dialogs and adapter are refreshed; cancel does nothing.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

class NewPlanEmployeeClearListener implements EmployeeSelectView_Vertical.DialogCallback {

	private final SeniorVisitNewPlanActivity activity;
	
	NewPlanEmployeeClearListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirmClear() {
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
	public void onCancel() {
		
	}

	@Override
	public boolean needConfirm() {
		return activity.selectedCms != null && activity.selectedCms.size() > 0;
	}

}
