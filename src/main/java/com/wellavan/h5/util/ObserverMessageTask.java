/*
 * Parses the helper's observerName string as JSON. It copies up to four known fields into a String
 * map and posts that map to the activity's handler in a Message of type OBSERVER_HELPER.
 */
package com.wellavan.h5.util;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.cordova.WqCordovaActivity;

/**
 * 发送消息
 *
 */
class ObserverMessageTask implements Runnable{
    final WqObserverHelper helper;

    ObserverMessageTask(WqObserverHelper helper){
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            msg.what = WqCordovaActivity.OBSERVER_HELPER;
            Map<String, String> map = new HashMap<String, String>();
            // observerName must hold JSON object text. If it does not parse, nothing is sent and
            // only a stack trace is printed.
            JSONObject json = new JSONObject(helper.observerName);
            // Absent keys are left out of the map instead of being set to empty, so receivers must
            // check for them. For example, {"type":"a","id":"7"} yields a map with only type and
            // id.
            if (json.has("type")) {
                map.put("type", json.getString("type"));
            }
            if (json.has("id")) {
                map.put("id", json.getString("id"));
            }
            if (json.has("data")) {
                map.put("data", json.getString("data"));
            }
            if(json.has("returnTo")) {
                map.put("returnTo", json.getString("returnTo"));
            }
            msg.obj = map;
            // sendMessage queues the message on the handler's thread, so this task need not run on
            // the UI thread.
            helper.activity.mHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
