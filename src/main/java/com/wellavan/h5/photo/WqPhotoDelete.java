/*
 * Stores the activity, callback and arguments in fields and runs DeleteFileTask, which receives
 * this plugin, on the activity's thread pool. execute returns true without waiting for the task.
 */
package com.wellavan.h5.photo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

public class WqPhotoDelete extends CordovaPlugin {

    private WqCordovaActivity activity;
    private CallbackContext callback;
    CordovaArgs args;

    String pendingPath = "";

    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        this.callback = callbackContext;
        this.args = args;
        activity.getThreadPool().execute(new DeleteFileTask(this));
        return true;
    }

}
