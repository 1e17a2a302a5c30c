/*
 * Keeps the raw JSON argument in argsJson and hands this plugin to a PhotoPreviewTask on the
 * activity's thread pool, returning without waiting for it.
 */
package com.wellavan.h5.photo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

public class WqPhotoPreview extends CordovaPlugin {
    
    int currentIndex = 0;
    String currentPath = "";
    /**
     * execute does not touch this list; it starts empty for each plugin instance.
     */
    ArrayList<HashMap<String, String>> photos = new ArrayList<HashMap<String, String>>();

    CallbackContext callback;
    WqCordovaActivity activity;
    String argsJson;
    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        this.callback = callbackContext;
        // With no first argument, no task runs and no callback is sent.
        if(args != null && !args.isNull(0)){
             argsJson = args.getString(0);
             activity.getThreadPool().execute(new PhotoPreviewTask(this));
        }
        return true;
    }
}
