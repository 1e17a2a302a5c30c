/*
 * Runs on the UI thread. It reads the "message" field from the first Cordova argument of its
 * BackToLoginTask and shows it in a confirm-only ConfirmDialog. The dialog is stored in the static
 * ExmobiApp.loadingDialog, and its clicks go to DialogClickListener.
 */
package com.wellavan.h5.util;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

import com.wellavan.compons.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

class MessageDialogTask implements Runnable{
    final BackToLoginTask task;

    MessageDialogTask(BackToLoginTask task){
        this.task = task;
    }

    @Override
    public void run() {
        // This value is used only if reading argument 0 throws.
        String massage = "{\"message\":\"  \"}";
        try {
            massage = task.args.getString(0);
        } catch (JSONException e) {
        }
        String message = "";
        try {
            JSONObject json = new JSONObject(massage);
            // A missing key or unparseable text leaves the message empty, but the dialog still
            // appears with the tip title.
            message = json.optString("message", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExmobiApp.loadingDialog = new ConfirmDialog(task.login.activity,task.login.activity
                .getString(R.string.res_msg_tip),
                message,
                ConfirmDialog.BUTTON_CONFIRM, new DialogClickListener(this));
        ExmobiApp.loadingDialog.setDialogFlag(true);
        ExmobiApp.loadingDialog.show();
    }
}
