/*
 * Stores a JSON "data" string under its "key" in the in-memory cache of H5Resources, the same map
 * that WqGetCacheData reads, and echoes both back as {"key", "data"}. A null argument list or a
 * null first argument returns without any callback. An empty argument string gets an error
 * carrying the param_error text.
 */
package com.wellavan.h5.memcache;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.h5.H5Resources;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存h5数据
 * 
 */
public class WqSaveCacheData extends CordovaPlugin {

    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {

        if (args != null && !args.isNull(0)) {
            String data = args.getString(0);
            
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String key = "";
                if(jsonObject.has("key")){
                    key = jsonObject.getString("key");
                }
                // A missing "data" field stores the empty string, which WqGetCacheData then
                // answers with a success that has no payload.
                String value = "";
                if(jsonObject.has("data")){
                    value = jsonObject.getString("data");
                }
                // An existing entry for the key is replaced, so the map keeps one value per key
                // and the last save wins.
                if(H5Resources.getInstance().cache.containsKey(key)){
                    H5Resources.getInstance().cache.remove(key);
                    H5Resources.getInstance().cache.put(key, value);
                }else{
                    H5Resources.getInstance().cache.put(key, value);
                }
                
                JSONObject jsonItem = new JSONObject().put("key", key)
                        .put("data", value);
                
                callbackContext.success(jsonItem);
            } else {
                callbackContext.error(ExmobiApp.getInstance().getString(R.string.param_error));
            }
        }
        return true;
    }

}
