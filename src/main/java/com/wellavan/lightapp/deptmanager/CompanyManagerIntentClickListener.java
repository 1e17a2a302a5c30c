/*
 * Confirm-dialog listener that, on button1, asks the company manager activity to transfer to the
 * employee whose id is carried in the captured intent.
 */
package com.wellavan.lightapp.deptmanager;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CompanyManagerIntentClickListener implements ConfirmDialog.ConfirmDialogListener {
    final CompanyManagerActivity activity;
    final Intent intent;

    CompanyManagerIntentClickListener(CompanyManagerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // The empid extra is read at click time; if the intent lacks it, getStringExtra
                // yields null and null is passed on.
                activity.requestTransfer(intent.getStringExtra("empid"));
                break;
        }
    }
}
