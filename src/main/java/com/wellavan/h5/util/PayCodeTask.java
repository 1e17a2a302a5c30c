/*
 * Runs on the UI thread. It opens PayCodeActivity with the receiveID taken from the first Cordova
 * argument of its PayTask.
 */
package com.wellavan.h5.util;

import android.content.Intent;
import android.text.TextUtils;

import com.wellavan.lightapp.pay.PayCodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PayCodeTask implements Runnable{
    final PayTask task;

    PayCodeTask(PayTask task){
        this.task = task;
    }

    @Override
    public void run() {
        try {
            String result = task.args.getString(0);
            // An empty first argument opens nothing. A missing receiveID still opens the screen
            // with an empty id, and invalid JSON is dropped silently.
            if (!TextUtils.isEmpty(result)) {
                String receiveId = new JSONObject(result).optString("receiveID",
                        "");
                Intent intent = new Intent(task.pay.activity,
                        PayCodeActivity.class);
                intent.putExtra("receiveId", receiveId);
                task.pay.activity.startActivity(intent);
            }
        } catch (JSONException e) {
        }
    }
}
