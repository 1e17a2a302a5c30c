/*
 * Handles clicks in the confirm dialog that MessageDialogTask puts in the static
 * ExmobiApp.loadingDialog. Only button3 acts: it dismisses that dialog, clears the field and calls
 * LoginUtils.finishAllExceptLogin.
 */
package com.wellavan.h5.util;

import android.view.View;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;

class DialogClickListener implements ConfirmDialog.ConfirmDialogListener{
    final MessageDialogTask dialogTask;

    DialogClickListener(MessageDialogTask dialogTask){
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button3:
                ExmobiApp.loadingDialog.dismiss();
                // The field is cleared so that the static reference does not keep holding the
                // dismissed dialog.
                ExmobiApp.loadingDialog = null;
                LoginUtils.finishAllExceptLogin();
                break;
            default:
                break;
        }
    }
}
