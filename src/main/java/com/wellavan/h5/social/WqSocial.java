package com.wellavan.h5.social;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin that stores the callback on the activity and posts a share request to the
 * activity's handler from its thread pool.
 */
public class WqSocial extends CordovaPlugin {

    WqCordovaActivity activity;

    @Override
    public boolean execute(String action, String args, CallbackContext callbackContextSocial)
            throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        // Stored on the activity rather than here, so the handler side can answer the script
        // later; each call replaces the previous callback.
        activity.callbackContextSocial = callbackContextSocial;
        // The first script argument is passed as the share type; only an exact "1" selects arg1 = 1.
        activity.getThreadPool().execute(new SocialSendTask(this, new JSONArray(args).optString(0)));
        return true;
    }

}
