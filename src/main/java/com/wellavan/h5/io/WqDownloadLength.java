/*
 * Cordova plugin that reports the length recorded in the activity's downLoadMap for a named file,
 * returning {data: length, fileName} to the page.
 */
package com.wellavan.h5.io;

import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqDownloadLength extends CordovaPlugin {
    private WqCordovaActivity activity;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        activity = (WqCordovaActivity)this.cordova.getActivity();
        if (args != null && !args.isNull(0)) {
            String paramJson = args.getString(0);
            // Empty text shows a toast and returns false, which makes Cordova report the action as
            // invalid.
            if (TextUtils.isEmpty(paramJson)) {
                CustomToast.showToast(activity, activity.getString(R.string.param_error));
                return false;
            }
            try {
                JSONObject object = new JSONObject(paramJson);
                // getString throws when fileName is absent; the catch then shows a toast and
                // answers the callback with param_error.
                String fenileName = object.getString("fileName");
                // A name absent from downLoadMap reports 0.
                int fileLength = 0;
                if(activity.downLoadMap.containsKey(fenileName)) {
                    fileLength = activity.downLoadMap.get(fenileName);
                }
                callbackContext.success(new JSONObject().put("data", fileLength).put("fileName", fenileName));
            }catch (Exception e){
                e.printStackTrace();
                CustomToast.showToast(activity, activity.getString(R.string.param_error));
                callbackContext.error(activity.getString(R.string.param_error));
            }

        }else{
            // A missing argument only shows a toast: the callback is not answered and execute
            // still returns true.
            CustomToast.showToast(activity, activity.getString(R.string.param_error));
        }
        return true;
    }
}
