/*
 * Records the search bar request on the plugin and activity, then queues SearchBarTask, which
 * reads activity and args from these fields on a pool thread and posts SEARCH_BAR; execute itself
 * always returns true.
 */
package com.wellavan.h5.titlebar;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

public class WqSearchBar extends CordovaPlugin {

    WqCordovaActivity activity;
    String jsonArgs;
    CordovaArgs args;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackSearchMenu)
            throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        this.args = args;
        activity.callbackSearchMenu = callbackSearchMenu;

        activity.getThreadPool().execute(new SearchBarTask(this));
        return true;
    }

}
