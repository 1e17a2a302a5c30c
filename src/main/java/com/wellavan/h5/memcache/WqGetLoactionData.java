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
 * 从SharedPreferences获取h5定位数据
 * 
 */
public class WqGetLoactionData extends CordovaPlugin{

    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException{
        WqCordovaActivity ctx = (WqCordovaActivity) cordova.getActivity();
        // A null or missing argument returns without calling the callback; an empty data string
        // or an empty key sends an error.
        if (args != null && !args.isNull(0)) {
            String data = args.getString(0);
            
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String key = "";
                if(jsonObject.has("key")){
                    key = jsonObject.getString("key");
                }
                // Unlike the memory cache, an empty key is never looked up here, and the call then
                // gets an error.
                if(!TextUtils.isEmpty(key)){
                    // Reads the same preferences file that the location save plugin writes; a
                    // missing key comes back as "".
                    String value = ctx.getSharedPreferences("H5_LOCATION_DATA_SPF", Context.MODE_PRIVATE).getString(key, "");
                    if(!TextUtils.isEmpty(value)){
                        JSONObject jsonItem = new JSONObject().put("data", value);
                        callbackContext.success(jsonItem);
                    }else{
                        callbackContext.success();
                    }
                }else{
                    callbackContext.error("key is empty");
                }
            }else{
                callbackContext.error("data is empty");
            }
        }
        return true;
    }

}
