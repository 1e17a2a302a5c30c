/*
 * Opens a page in a new WqCordovaActivity from the JSON string in its WqOpenUrl. The "url" value
 * is made absolute and timestamped, and "title" and "transparent" are passed on as extras. On the
 * plugin, titleText holds the URL, hintText the title and noteText the transparent value, and all
 * are written back before the activity starts.
 */
package com.wellavan.h5.util;

import android.content.Intent;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;

import java.util.Date;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开页面异步操作
 *
 */
class OpenUrlTask implements Runnable{
    final WqOpenUrl url;

    OpenUrlTask(WqOpenUrl url){
        this.url = url;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(url.url);
            url.titleText = json.has("url") ? json.getString("url") : "";
            if (!(url.titleText.startsWith("http://") || url.titleText
                    .startsWith("https://"))) {
                // A relative path gets a leading slash before the base URL is prefixed. For
                // example, "page" becomes "/page", and a missing url gives "/".
                if (!url.titleText.startsWith("/")) {
                    url.titleText = "/" + url.titleText;
                }
            }
            if (!(url.titleText.startsWith("http://") || url.titleText
                    .startsWith("https://"))) {
                if (url.titleText.contains("?")) {
                    url.titleText = GlobalSettings.getBaseUrl() + url.titleText
                            + "&t=" + (new Date().getTime());
                } else {
                    url.titleText = GlobalSettings.getBaseUrl() + url.titleText
                            + "?t=" + (new Date().getTime());
                }
            } else {
                if (url.titleText.contains("?")) {
                    url.titleText = url.titleText + "&t="
                            + (new Date().getTime());
                } else {
                    url.titleText = url.titleText + "?t="
                            + (new Date().getTime());
                }
            }
            url.hintText = json.has("title") ? json.getString("title") : "";
            // transparent is read as a string and passed on unchanged; when absent it is an empty
            // string, like title.
            url.noteText = json.has("transparent") ? json.getString("transparent") : "";
            url.intent = new Intent(url.activity, WqCordovaActivity.class);
            url.intent.putExtra("url", Util.addLanguageFormatForUrl(url.titleText));
            url.intent.putExtra("title", url.hintText);
            url.intent.putExtra("transparent", url.noteText);
            // The request code 1929 matches OpenSearchUrlTask's code.
            url.activity.startActivityForResult(url.intent, 1929);
            url.activity.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
