/*
 * On a tap of an editable employee selection view, shows a confirm dialog when a dialog title is
 * set, otherwise opens the selection screen directly; taps on a view that is not editable do
 * nothing.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;

class EmployeeSelectClickListener implements View.OnClickListener {

    final SyEmployeeSelectView employeeSelectView;

    EmployeeSelectClickListener(SyEmployeeSelectView employeeSelectView) {
        this.employeeSelectView = employeeSelectView;
    }

    @Override
    public void onClick(View v) {
        if (employeeSelectView.editable) {
            if (employeeSelectView.dialogTitle != null) {
                employeeSelectView.showSelectDialog(employeeSelectView.dialogTitle);
            } else {
                employeeSelectView.openSelectActivity();
            }
        }
    }
}
