/*
 * Cordova plugin that tells the page whether a named file is already present under
 * PathConstants.h5TempDir, with at least the expected size. Every branch answers through success
 * with an isExist flag, and filePath is added only when the file is found.
 */
package com.wellavan.h5.io;

import android.text.TextUtils;

import com.welmerex.gaea.client.path.PathConstants;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class WqVerifyFileHasExist extends CordovaPlugin {

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        if (args != null && !args.isNull(0)) {
            String paramJson = args.getString(0);
            if (TextUtils.isEmpty(paramJson)) {
                callbackContext.success(new JSONObject().put("isExist",false));
                // Empty text still answers success with isExist false, but returns false to
                // Cordova.
                return false;
            }
            try {
                JSONObject object = new JSONObject(paramJson);
                String fileName = object.has("fileName")?object.getString("fileName"):"";
                int size = object.has("size")?object.getInt("size"):0;
                // For example, fileName "a.pdf" is looked for at h5TempDir + "/a.pdf"; a missing
                // fileName checks the directory path itself.
                String filePath=PathConstants.h5TempDir + "/";
                filePath += fileName;
                File file = new File(filePath);
                if(file.exists()){
                    // A file shorter than the expected size counts as absent: size 1000 with 600
                    // bytes on disk gives isExist false, while a missing size (0) accepts any
                    // existing file.
                    if(file.length()>=size){
                        callbackContext.success(new JSONObject().put("isExist",true).put("fileName", fileName).put("filePath", filePath));
                    }else{
                        callbackContext.success(new JSONObject().put("isExist",false).put("fileName", fileName));
                    }
                }else{
                    callbackContext.success(new JSONObject().put("isExist",false).put("fileName", fileName));
                }
            }catch (Exception e){
                e.printStackTrace();
                callbackContext.success(new JSONObject().put("isExist",false));
            }
        }else{
            callbackContext.success(new JSONObject().put("isExist",false));
        }
        return true;
    }
}
