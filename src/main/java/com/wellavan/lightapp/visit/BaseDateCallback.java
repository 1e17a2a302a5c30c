/*
 * Receives the date picker dialog's confirm and cancel events for the new plan screen; confirming
 * closes the customer multi-select popup.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.BaseDateView_vertical;

class BaseDateCallback implements BaseDateView_vertical.PickDialogListener {
    
    final VisitNewPlanActivity activity;
    
    BaseDateCallback(VisitNewPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickDialogConfirm() {
        // 日历对话框确定
        activity.customerMultView.hidePopup();
    }

    @Override
    public void onPickDialogCancel() {}
}
