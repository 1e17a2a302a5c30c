/*
 * Confirm-dialog listener that deletes the employee being edited. On button1 it shows a progress
 * dialog, then runs a DeleteEmpRequest on a new RequestThread whose result goes to the activity's
 * handler.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.DeleteEmpRequest;

class AddEmpQueryListener implements ConfirmDialog.ConfirmDialogListener {
    final DMAddEmpActivity activity;

    AddEmpQueryListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.showProgressDialog("");
                // auth_code and employee.id are read at click time, so the request uses whatever
                // employee the activity holds then.
                DeleteEmpRequest request = new DeleteEmpRequest(activity.auth_code, activity.employee.id);
                RequestThread thread = new RequestThread(activity.handler, request);
                thread.start();
                break;
        }
    }
}
