/*
 * Parses the download request JSON held by a WqDownloadFile plugin, fills a FileInfo and starts a
 * DownloadThread that is given the activity's mHandler. Missing input and parse errors are
 * reported back only by setting plugin.downloadFailed, which the plugin reads after run returns.
 */
package com.wellavan.h5.io;

import android.text.TextUtils;

import com.wellavan.h5.io.download.DownloadThread;
import com.wellavan.h5.io.download.request.FileRequest;
import com.wellavan.h5.io.model.FileInfo;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadFileTask implements Runnable {
    final WqDownloadFile plugin;
    DownloadFileTask(WqDownloadFile plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(plugin.paramJson)) {
            FileInfo fileInfo =new FileInfo();
            try {

                JSONObject object = new JSONObject(plugin.paramJson);
                // Absent keys default to an empty string or 0, and only downloadUrl must be
                // non-empty for a download to start.
                String  id = object.has("id") ? object.getString("id") : "";
                String fileName = object.has("fileName") ? object.getString("fileName") : "";
                String downloadUrl = object.has("downloadUrl") ? object.getString("downloadUrl") : "";
                int size = object.has("size") ? object.getInt("size") : 0;
                if (!TextUtils.isEmpty(downloadUrl)) {
                    fileInfo.title = downloadUrl;
                    fileInfo.url = id;
                    fileInfo.fileName = fileName;
                    fileInfo.totalSize = size;

                    FileRequest request = new FileRequest(fileInfo);
                    DownloadThread downloadThread = new DownloadThread(plugin.activity.mHandler,request);
                    // run returns as soon as the thread is started, so this task sets
                    // downloadFailed only for parameter problems.
                    downloadThread.start();
                } else {
                    plugin.downloadFailed = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                plugin.downloadFailed = true;
            }
        } else {
            plugin.downloadFailed = true;
        }
    }
}
