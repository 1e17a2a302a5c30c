package com.wellavan.h5.titlebar;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.cordova.WqCordovaActivity;

/**
 * Always posts message SEARCH_BAR, with a Bundle of optional hint and value when they parse.
 */
class SearchBarTask implements Runnable {

    private final WqSearchBar owner;

    SearchBarTask(WqSearchBar wqSearchBar) {
        this.owner = wqSearchBar;
    }

    @Override
    public void run() {
        Message message = new Message();
        // A null argument still posts SEARCH_BAR, with no data.
        if (owner.args.isNull(0)) {
            message.what = WqCordovaActivity.SEARCH_BAR;
            owner.activity.mHandler.sendMessage(message);
            return;
        }
        try {
            owner.jsonArgs = owner.args.getString(0);
            if (!TextUtils.isEmpty(owner.jsonArgs)) {
                JSONObject jsonObject = new JSONObject(owner.jsonArgs);
                Bundle bundle = new Bundle();
                // optString gives "" when "hint" is missing, so "searchValue" is still read;
                // the catch still sends an empty SEARCH_BAR.
                String hint = jsonObject.optString("hint");
                if (!TextUtils.isEmpty(hint)) {
                    // The key name differs from the JSON key: "hint" becomes "searchHint".
                    bundle.putString("searchHint", hint);
                }
                String searchValue = jsonObject.getString("searchValue");
                if (!TextUtils.isEmpty(searchValue)) {
                    bundle.putString("searchValue", searchValue);
                }
                // Empty values are omitted, so the receiver must treat a missing key as unset.
                message.setData(bundle);
                message.what = WqCordovaActivity.SEARCH_BAR;
                owner.activity.mHandler.sendMessage(message);
            } else {
                message.what = WqCordovaActivity.SEARCH_BAR;
                owner.activity.mHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message.what = WqCordovaActivity.SEARCH_BAR;
            owner.activity.mHandler.sendMessage(message);
        }
    }

}
