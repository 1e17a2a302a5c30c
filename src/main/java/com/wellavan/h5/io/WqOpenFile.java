/*
 * Cordova plugin that opens a local file. execute keeps the raw JSON argument in filePath and
 * submits OpenFileTask, which parses that JSON and opens the file. When no argument or path is
 * given, the callback receives {notExist: "0"}.
 */
package com.wellavan.h5.io;

import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqOpenFile extends CordovaPlugin {
    WqCordovaActivity activity;
    String filePath;
    boolean notExist=false;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Reset on each call so that a previous missing-file result does not carry over.
        notExist=false;
        activity = (WqCordovaActivity)this.cordova.getActivity();
        if (args != null && !args.isNull(0)) {
            filePath = args.getString(0);
        }else {
            notExist=true;
        }
        if(!TextUtils.isEmpty(filePath) && !notExist) {
            activity.getThreadPool().execute(new OpenFileTask(this));
        }else{
            notExist=true;
        }
        if(notExist){
            callbackContext.success(new JSONObject().put("notExist","0"));
        }
        return true;
    }

}
