/*
 * Handles the confirm dialog of an employee selection view. The first button opens the selection
 * screen and then calls onConfirm, and the second only calls onCancel; either callback is skipped
 * when dialogCallback is null.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;

class EmployeeSelectDialogListener implements ConfirmDialogListener {
    final SyEmployeeSelectView employeeSelectView;

    EmployeeSelectDialogListener(SyEmployeeSelectView customerSelectView) {
        this.employeeSelectView = customerSelectView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // The launch is requested before onConfirm runs.
                employeeSelectView.openSelectActivity();
                if (null != employeeSelectView.dialogCallback) {
                    employeeSelectView.dialogCallback.onConfirm();
                }
                break;

            case R.id.button2:
                if (null != employeeSelectView.dialogCallback) {
                    employeeSelectView.dialogCallback.onCancel();
                }
                break;

            // Any other button id is ignored.
            default:
                break;
        }
    }
}
