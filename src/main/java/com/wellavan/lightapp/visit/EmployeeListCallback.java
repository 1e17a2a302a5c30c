/*
 * Links the employee picker dialog to the new plan screen's customer multi-select view: the picker
 * opens only when customers are already selected, and opening it closes the customer popup.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

class EmployeeListCallback implements EmployeeSelectView_Vertical.DialogCallback {
    
    final VisitNewPlanActivity activity;
    
    EmployeeListCallback(VisitNewPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogShown() {
        activity.customerMultView.hidePopup();
    }

    @Override
    public void onDialogDismissed() {}

    @Override
    public boolean shouldShowDialog() {
        // Returns false when the view is missing or its selection is null or empty; one selected
        // customer gives true.
        return !(activity.customerMultView == null || activity.customerMultView.getSelectedCustomers() == null 
                || activity.customerMultView.getSelectedCustomers().size()<=0);
    }
}
