/*
 * Confirm-dialog listener that calls the add-employee activity's back() only when button1 is
 * clicked; a click on any other view does nothing here.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AddEmpBackListener implements ConfirmDialog.ConfirmDialogListener {
    final DMAddEmpActivity activity;

    AddEmpBackListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.back();
                break;
        }
    }
}
