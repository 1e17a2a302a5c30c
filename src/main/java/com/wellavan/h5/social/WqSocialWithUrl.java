/*
 * Reads a link share request from the script, keeps url, title, description and imagePath in
 * fields, and queues a pool-thread task that reads those fields when it runs and posts the share
 * to the activity. The fields persist between calls.
 */
package com.wellavan.h5.social;

import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqSocialWithUrl extends CordovaPlugin {

    WqCordovaActivity activity;

    String url = "";
    String title = "";
    String description = "";
    String imagePath = "";

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContextSocial) throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        activity.callbackContextSocial = callbackContextSocial;

        // With no first argument nothing is queued, yet the callback is still stored on the
        // activity and true is returned.
        if (args != null && !args.isNull(0)) {
            String params = args.getString(0);
            // An empty string skips parsing, so the queued task sees the values left from the
            // previous call.
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(params);
                    url = jsonObject.has("url") ? jsonObject.getString("url") : "";
                    title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                    description = jsonObject.has("description") ? jsonObject.getString("description") : "";
                    imagePath = jsonObject.has("imagePath") ? jsonObject.getString("imagePath") : "";
                } catch (JSONException e) {
                    // Malformed JSON clears all four fields, so the task then posts its message
                    // without a Bundle.
                    url = "";
                    title = "";
                    description = "";
                    imagePath = "";
                }
            }
            activity.getThreadPool().execute(new SocialUrlTask(this));
        }
        return true;
    }

}
