/*
 * Confirm-dialog listener that restarts the app through LoginUtils.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;

class CompanyManagerLogoutListener implements ConfirmDialog.ConfirmDialogListener {
    final CompanyManagerActivity.CompanyManagerHandler dialogOwner;
    final CompanyManagerActivity activity;

    CompanyManagerLogoutListener(CompanyManagerActivity.CompanyManagerHandler dialogOwner, CompanyManagerActivity activity) {
        this.dialogOwner = dialogOwner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginUtils.restartApp(activity);
    }
}
