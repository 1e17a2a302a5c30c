/*
 * Confirm-dialog listener that opens the company manager's directory selection when button1 is
 * clicked and ignores clicks on any other view.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CompanyManagerClickListener implements ConfirmDialog.ConfirmDialogListener {
    final CompanyManagerActivity activity;

    CompanyManagerClickListener(CompanyManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.openDirectorySelect();
                break;
        }
    }
}
