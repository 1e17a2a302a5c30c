/*
 * Writes a JSON "data" string under its "key" into the private SharedPreferences file
 * H5_LOCATION_DATA_SPF, the file that WqGetLoactionData reads back from; missing fields are
 * written as empty strings.
 */
package com.wellavan.h5.memcache;

import android.content.Context;
import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存h5数据
 * 
 */
public class WqSaveLocationData extends CordovaPlugin {

    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {
        WqCordovaActivity ctx = (WqCordovaActivity) cordova.getActivity();
        if (args != null && !args.isNull(0)) {
            String data = args.getString(0);
            
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String key = "";
                if(jsonObject.has("key")){
                    key = jsonObject.getString("key");
                }
                String value = "";
                if(jsonObject.has("data")){
                    value = jsonObject.getString("data");
                }
                // commit() writes synchronously before returning. No callback result is sent on
                // any path, and execute returns true whatever the input.
                ctx.getSharedPreferences("H5_LOCATION_DATA_SPF", Context.MODE_PRIVATE).edit().putString(key, value).commit();
            }
        }
        return true;
    }

}
