/*
 * Confirm-dialog listener that saves the employee form. On button1 it shows a progress dialog and
 * runs a SaveEmpRequest on a new RequestThread, which reports back to the activity's handler.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.SaveEmpRequest;

class AddEmpSubmitListener implements ConfirmDialog.ConfirmDialogListener {
    final DMAddEmpActivity activity;

    AddEmpSubmitListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.showProgressDialog("");
                // activity.isModify picks the save type: true sends MODIFY and false sends ADD;
                // the whole employee object is passed along with it.
                SaveEmpRequest request = new SaveEmpRequest(activity.auth_code, activity.employee,
                        activity.isModify ? SaveEmpRequest.EmpSaveType.MODIFY : SaveEmpRequest.EmpSaveType.ADD, true);
                RequestThread thread = new RequestThread(activity.handler, request);
                thread.start();
                break;
        }
    }
}
