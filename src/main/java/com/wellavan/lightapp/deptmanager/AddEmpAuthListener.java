/*
 * Confirm-dialog listener on the add-employee screen that acts only on a click of button1. It
 * shows a progress dialog, builds a SetEmpBindRequest for the current employee and runs it on a
 * new RequestThread, which reports to the activity's handler.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.SetEmpBindRequest;

class AddEmpAuthListener implements ConfirmDialog.ConfirmDialogListener {
    final DMAddEmpActivity activity;

    AddEmpAuthListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.showProgressDialog("");
                // The third argument is true here, while AuthDialogListener passes false; the last
                // argument is empty.
                SetEmpBindRequest request = new SetEmpBindRequest(activity.auth_code, activity.employee.id, true, "");
                RequestThread thread = new RequestThread(activity.handler, request);
                thread.start();
                break;
        }
    }
}
