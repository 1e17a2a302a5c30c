/*
 * Confirm-dialog listener that, on button1, shows a progress dialog and sends a
 * SetEmpStatusRequest for the current employee on a new RequestThread reporting to the activity's
 * handler.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.SetEmpStatusRequest;

class EnableToggleListener implements ConfirmDialog.ConfirmDialogListener {
    final DMAddEmpActivity activity;

    EnableToggleListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.showProgressDialog("");
                // When the employee's status equals "1" the request asks for DISABLE; any other
                // status, null included, asks for ENABLE.
                if ("1".equals(activity.employee.status)) {
                    SetEmpStatusRequest request = new SetEmpStatusRequest(activity.auth_code, activity.employee.id, SetEmpStatusRequest.EmpStatus.DISABLE);
                    RequestThread thread = new RequestThread(activity.handler, request);
                    thread.start();
                } else {
                    SetEmpStatusRequest request = new SetEmpStatusRequest(activity.auth_code, activity.employee.id, SetEmpStatusRequest.EmpStatus.ENABLE);
                    RequestThread thread = new RequestThread(activity.handler, request);
                    thread.start();
                }
                break;
        }
    }
}
