/*
 * Answers a script request for the current time: operation "timestamp" returns epoch milliseconds
 * as a decimal string, "time" returns the local clock in the pattern below, and "AllInfo" computes
 * both and returns them in one object. The last values stay in fields between calls.
 */
package com.wellavan.h5.system;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class WqSystem extends CordovaPlugin {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String timestamp;
    private String time;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {

        String params = args.getString(0);
        if (!TextUtils.isEmpty(params)) {

            // A parameter string that is not JSON, or that lacks an "operation" key, throws
            // JSONException out of execute.
            JSONObject jsonObject = new JSONObject(params);
            String operation = jsonObject.getString("operation");
            if (TextUtils.isEmpty(operation)) {
                operation = "";
            }

            if ("timestamp".equals(operation) || "AllInfo".equals(operation)) {
                timestamp = System.currentTimeMillis() + "";
                if("timestamp".equals(operation)){
                    callbackContext.success(new JSONObject().put("timestamp", timestamp));
                }
            }

            if ("time".equals(operation) || "AllInfo".equals(operation)) {
                time = dateFormat.format(new Date());
                if("time".equals(operation)){
                    callbackContext.success(new JSONObject().put("time", time));
                }
            }

            // For "AllInfo", success is sent only here, after both blocks above have filled the
            // fields, so the object carries both the timestamp and time keys.
            if ("AllInfo".equals(operation)) {
                JSONObject object = new JSONObject();
                object.put("timestamp",timestamp);
                object.put("time",time);
                callbackContext.success(object);
            }
        }
        // An unknown or empty operation leaves the callback unanswered.
        return true;
    }
}
