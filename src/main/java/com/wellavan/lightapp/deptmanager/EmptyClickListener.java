/*
 * Confirm-dialog listener that holds the activity's ResultHandler and does nothing when the dialog
 * button is clicked.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

class EmptyClickListener implements ConfirmDialog.ConfirmDialogListener {
    final DMAddEmpActivity.ResultHandler handler;

    EmptyClickListener(DMAddEmpActivity.ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
    }
}
