/*
 * Looks up a string stored under a JSON "key" in the shared in-memory cache of H5Resources and
 * returns it to the page as {"data": value}. Every path ends in success. A missing argument
 * string, an unknown key or an empty stored value all reach the page as a success with no payload.
 */
package com.wellavan.h5.memcache;

import android.text.TextUtils;

import com.wellavan.h5.H5Resources;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内存中获取h5数据
 * 
 */
public class WqGetCacheData extends CordovaPlugin{

    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException{
        String data = args.getString(0);
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = new JSONObject(data);
            // Without a "key" field the lookup uses the empty string as the key.
            String key = "";
            if(jsonObject.has("key")){
                key = jsonObject.getString("key");
            }
            if(H5Resources.getInstance().cache.containsKey(key)){
                String value = H5Resources.getInstance().cache.get(key);
                if(!TextUtils.isEmpty(value)){
                    JSONObject jsonItem = new JSONObject().put("data", value);
                    callbackContext.success(jsonItem);
                }else{
                    callbackContext.success();
                }
            }else{
                callbackContext.success();
            }
        } else {
            callbackContext.success();
        }
        return true;
    }

}
