/*
 * Cordova plugin that starts a file download from JSON parameters. execute stores the callback on
 * the activity as callbackContextDownloadFile and runs DownloadFileTask synchronously. If the task
 * set downloadFailed, execute reports a parameter error on the callback.
 */
package com.wellavan.h5.io;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

public class WqDownloadFile extends CordovaPlugin {
    WqCordovaActivity activity;
    private CallbackContext callback;
    String         paramJson;
    boolean downloadFailed = false;
    private CordovaArgs args;
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        activity = (WqCordovaActivity)this.cordova.getActivity();
        activity.callbackContextDownloadFile =  callbackContext;
        this.callback = callbackContext;
        // Reset on each call, because the flag would otherwise stay true from an earlier failed
        // request.
        downloadFailed = false;
        this.args = args;
        if (args != null && !args.isNull(0)) {
            paramJson = args.getString(0);
            // run here, so that downloadFailed is set before it is read below
            new DownloadFileTask(this).run();
        }else{
            CustomToast.showToast(activity, activity.getString(R.string.param_error));
            return false;
        }
        if(downloadFailed){
            callback.error(activity.getString(R.string.param_error));
        }
        // On success nothing is sent on the callback here, and the context stays stored on the
        // activity.
        return true;
    }
}
