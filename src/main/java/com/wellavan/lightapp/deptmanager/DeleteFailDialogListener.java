package com.wellavan.lightapp.deptmanager;

import android.app.Dialog;

import com.wellavan.compons.view.ConfirmDialog;

/**
 * The employee could not be deleted (customers are still assigned): the only button closes the
 * notice and the employee stays.
 */
class DeleteFailDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final DMAddEmpActivity.ResultHandler handler;

    DeleteFailDialogListener(DMAddEmpActivity.ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
