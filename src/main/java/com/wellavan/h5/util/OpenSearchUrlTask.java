/*
 * Opens a search page in a new WqCordovaActivity from the JSON string held by its WqOpenSearchUrl.
 * The "url" value becomes a full, timestamped address and the "hint" value becomes the search bar
 * hint. The results are written back into the plugin's queryText, queryDefault and intent fields
 * before the activity is started for a result.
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
 * 打开搜索页面异步操作
 *
 */
class OpenSearchUrlTask implements Runnable{
    final WqOpenSearchUrl url;

    OpenSearchUrlTask(WqOpenSearchUrl url){
        this.url = url;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(url.url);
            url.queryText = json.has("url") ? json.getString("url") : "";
            url.queryDefault = json.has("hint") ? json.getString("hint") : "";
            // A relative path gets a leading slash so it joins the base URL correctly. For
            // example, "list?a=1" becomes "/list?a=1", and a missing url becomes just "/".
            if (!(url.queryText.startsWith("http://") || url.queryText
                    .startsWith("https://"))) {
                if (!url.queryText.startsWith("/")) {
                    url.queryText = "/" + url.queryText;
                }
            }
            // A t parameter holding the current milliseconds is appended, joined with & when a
            // query already exists and with ? otherwise. For example, "/list?a=1" becomes base URL
            // + "/list?a=1&t=" plus the time, which gives each open a distinct address.
            if (!(url.queryText.startsWith("http://") || url.queryText
                    .startsWith("https://"))) {
                if (url.queryText.contains("?")) {
                    url.queryText = GlobalSettings.getBaseUrl() + url.queryText
                            + "&t=" + (new Date().getTime());
                } else {
                    url.queryText = GlobalSettings.getBaseUrl() + url.queryText
                            + "?t=" + (new Date().getTime());
                }
            } else {
                if (url.queryText.contains("?")) {
                    url.queryText = url.queryText + "&t="
                            + (new Date().getTime());
                } else {
                    url.queryText = url.queryText + "?t="
                            + (new Date().getTime());
                }
            }
            url.intent = new Intent(url.activity, WqCordovaActivity.class);
            // The language format is added last, after the base URL and timestamp are already in
            // place.
            url.intent.putExtra("url", Util.addLanguageFormatForUrl(url.queryText));
            url.intent.putExtra("titleType", "searchBar");
            url.intent.putExtra("hint", url.queryDefault);
            // OpenUrlTask uses the same request code 1929, so results from both kinds of page
            // arrive under one code.
            url.activity.startActivityForResult(url.intent, 1929);
            url.activity.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        } catch (JSONException e) {
            // A JSON error at any step stops the task before any activity is started.
            e.printStackTrace();
        }
    }
}
