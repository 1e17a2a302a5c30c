/*
 * Wraps the optional callback passed to ImNotificationManager.login. It logs each event, keeps
 * ExmobiApp.loggedIn in step with the outcome, and forwards the event when a callback was given.
 */
package com.wellavan.base.login;

import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.hyphenate.helpdesk.callback.Callback;

class ImLoginCallbackWrapper implements Callback {
   final Callback callback;
   final ImNotificationManager owner;
   ImLoginCallbackWrapper(ImNotificationManager notificationManager,
           final Callback callback) {

        this.owner = notificationManager;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {

        Log.d("ServerIMListener", "onError:" + code + ",mess:" + message);
        ExmobiApp.loggedIn = false;
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        Log.d("ServerIMListener", "onProgress:" + progress + ",mess:" + status);
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }

    @Override
    public void onSuccess() {

        Log.d("ServerIMListener", "onSuccess");
        ExmobiApp.loggedIn = true;
        // Message 1 makes ImNotificationHandler post the REFRESH_KEFU event. It is sent before the
        // caller's own onSuccess runs.
        owner.handler.sendEmptyMessage(1);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
