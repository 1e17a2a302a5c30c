/*
 * Closes the current Cordova page. It reads the first argument as JSON and takes its "data" value.
 * It returns that value to the calling activity with RESULT_OK as the CORDOVA_ACTIVITY_FINISH
 * extra, then finishes with a slide animation.
 */
package com.wellavan.h5.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;

import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭页面异步操作
 *
 */
class ClosePageTask implements Runnable{
    final WqClosePage page;
    final CordovaArgs args;

    ClosePageTask(WqClosePage page, CordovaArgs args){
        this.page = page;
        this.args = args;
    }

    @Override
    public void run() {
        // This default is used only when reading argument 0 throws, so the page then closes with
        // data "1".
        String param = "{\"data\":\"1\"}";
        try {
            param = args.getString(0);
        } catch (JSONException e) {
        }
        // A null or empty first argument skips everything below, so the page stays open and no
        // result is set.
        if(!TextUtils.isEmpty(param)){
            JSONObject json = null;
            try {
                json = new JSONObject(param);
            } catch (Exception e) {
                // If the argument text does not parse as JSON, the result falls back to data "1"
                // and the page still closes.
                json = new JSONObject();
                try {
                    json.put("data", "1");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            String title = "";
            try {
                if (json.has("data")) {
                    title = json.getString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            // When "data" is absent or empty, the result intent is still sent, but without the
            // extra.
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("CORDOVA_ACTIVITY_FINISH", title);
            }
            page.activity.setResult(Activity.RESULT_OK, intent);
            page.activity.overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
            page.activity.finish();
        }
    }
}
