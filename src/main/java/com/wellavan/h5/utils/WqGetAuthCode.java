/*
 * Cordova plugin that answers any action at once with the login token from LoginConfig for the
 * current activity, under the key auth_code.
 */
package com.wellavan.h5.utils;

import com.wellavan.base.login.mainview.LoginConfig;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqGetAuthCode extends CordovaPlugin {
    private WqCordovaActivity authActivity;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {
        authActivity = (WqCordovaActivity) cordova.getActivity();
        String token = LoginConfig.getInstance().getToken(authActivity);
        // The action name and arguments are not read. The reply is sent on the calling thread with
        // no worker task.
        callbackContext.success(new JSONObject().put("auth_code", token));

        return true;
    }
}
