/*
 * Cordova plugin that queues local files for upload. execute parses {filePathList: [{path,
 * fileAlias}], url} and keeps only the paths that exist on disk. It passes those files, their
 * aliases and the url to UploadTaskSubmitter.enqueueFiles, then submits UploadFileTask to start
 * the upload service. Each failure answers the callback with an error string and returns false.
 */
package com.wellavan.h5.io;

import com.welmerex.upload.submit.UploadTaskSubmitter;
import com.welmerex.wellavan.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WqUploadFile extends CordovaPlugin {
    WqCordovaActivity activity;
    private CallbackContext callback;
    String         paramJson = "";
    Map<String, String> extraParams = new HashMap<String, String>();


    @Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
    	activity = (WqCordovaActivity)this.cordova.getActivity();
        callback = callbackContext;
            try {
                // A null args throws here, and the catch below reports it as param_error.
                paramJson = args.getString(0);
                List<File> fileList = new ArrayList<File>();
                List<String> aliasList = new ArrayList<String>();
                JSONObject pathData = new JSONObject(paramJson);
                if(!pathData.has("filePathList")){
                    callback.error(activity.getString(R.string.param_error));
                    return false;
                }
                JSONArray filePathlist = pathData.getJSONArray("filePathList");
                // An entry without "path" throws and aborts the whole request; a path that does
                // not exist is skipped.
                for (int i = 0; i < filePathlist.length(); i++) {
                    File mFile = new File(filePathlist.getJSONObject(i).getString("path"));
                    if (mFile.exists()) {
                        // The alias is added together with its file, so aliasList and fileList
                        // stay index-aligned; a missing alias becomes an empty string.
                        aliasList.add(filePathlist.getJSONObject(i).has("fileAlias") ? filePathlist.getJSONObject(i).getString("fileAlias") : "");
                        fileList.add(mFile);
                    }
                }
                // For example, with two entries of which only one file exists, that one file is
                // still queued; if none exist, update_file_error is returned.
                if(fileList ==null || fileList.size()<=0) {
                    callback.error(activity.getString(R.string.update_file_error));
                    return false;
                }
                if(!pathData.has("url")){
                    callback.error(activity.getString(R.string.update_file_error));
                    return false;
                }
                String url = pathData.getString("url");
                UploadTaskSubmitter.enqueueFiles(activity, fileList, aliasList, url);
            }catch (Exception e){
                e.printStackTrace();
                callback.error(activity.getString(R.string.param_error));
                return false;
            }
        activity.getThreadPool().execute(new UploadFileTask(this));
    	return true;
    }

}
