/*
 * Cordova plugin that lets the page pick a local file and returns its details. execute reads an
 * optional starting filePath from the JSON argument and submits a FileExplorerTask. That task
 * subscribes this plugin to EventCenter and opens the picker tagged with requestId. update waits
 * for a ResultEvent with that id, unsubscribes, and turns the returned map into a JSON reply with
 * path, name, size, type and a generated alias.
 */
package com.wellavan.h5.io;

import android.text.TextUtils;

import com.welmerex.upload.submit.UploadTaskSubmitter;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqFileExplorer extends CordovaPlugin implements Observer{
    WqCordovaActivity       activity;
    private CallbackContext callback;
    /**
     * One id per plugin instance; update ignores events whose requestId differs.
     */
    public final String  requestId = UUID.randomUUID().toString();
    String      filePath;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        callback = callbackContext;
        activity = (WqCordovaActivity)this.cordova.getActivity();
        if (args != null && !args.isNull(0)) {
            String paramJson = args.getString(0);
            if (!TextUtils.isEmpty(paramJson)) {
                try {
                    JSONObject object = new JSONObject(paramJson);
                    // Malformed JSON is only logged, so the picker still opens and filePath keeps
                    // its value from any previous call.
                    filePath = object.has("filePath") ? object.getString("filePath") : "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        activity.getThreadPool().execute(new FileExplorerTask(this));
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {
        if(data != null && data instanceof ResultEvent) {
            if (requestId.equals(((ResultEvent) data).requestId)) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> result = (HashMap<String, Object>) ((ResultEvent) data).data;
                // The observer is removed before the map is checked, so a null or incomplete
                // result ends this request without any callback.
                EventCenter.getInstance().deleteObserver(this);
                if(result == null)
                    return;
                if(!result.containsKey("filePath") || !result.containsKey("fileName"))
                    return;
                try {
                    JSONObject resultData = new JSONObject();
                    resultData.put("filePath", result.get("filePath"));
                    resultData.put("fileName", result.get("fileName"));
                    resultData.put("fileSize", result.get("fileSize"));
                    // A missing or empty type, or the value "other", is sent as an empty string.
                    if(TextUtils.isEmpty((String) result.get("fileType")) || "other".equals((String) result.get("fileType"))){
                        resultData.put("fileType", "");
                    }else {
                        resultData.put("fileType", result.get("fileType"));
                    }
                    // fileAlias comes from UploadTaskSubmitter.generateTaskId applied to the file
                    // name, the same submitter WqUploadFile uses to queue uploads with aliases.
                    resultData.put("fileAlias", UploadTaskSubmitter.generateTaskId((String) result.get("fileName")));
                    callback.success(resultData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
