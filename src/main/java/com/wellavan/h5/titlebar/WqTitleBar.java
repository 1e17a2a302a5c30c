/*
 * Accepts the title bar JSON from the script, stores the menu callback on the activity, and queues
 * a parsing task that fills the public fields below and posts the menus to the activity.
 */
package com.wellavan.h5.titlebar;

import android.text.TextUtils;

import com.welmerex.wellavan.client.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

public class WqTitleBar extends CordovaPlugin {

    WqCordovaActivity activity;
    public String helper = "";
    public String selectType = "";
    public String title = "";
    public String background = "";
    public String rightMenu = "";
    public String linkMenu = "";
    public String argsJson = "";
    public String tabMenu = "";

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContextMenu) throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        activity.callbackContextMenu = callbackContextMenu;
        // The callback is stored before this check, so a null argument returns false with no error
        // sent to it.
        if (args.isNull(0)) {
            return false;
        }
        argsJson = args.getString(0);
        if (!TextUtils.isEmpty(argsJson)) {
            // Parsing runs off the main thread; the task writes the fields above and posts MENU_LIST.
            activity.getThreadPool().execute(new TitleBarTask(this));
        } else {
            // An empty string is answered at once with the param_error text, and no task is
            // queued.
            callbackContextMenu.error(activity.getString(R.string.param_error));
            return false;
        }
        return true;
    }

}
