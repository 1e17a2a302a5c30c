/*
 * Cordova plugin that scans a code and returns its text to the page. execute stores the activity
 * and callback, then hands a QrCodeTask to the activity's thread pool. That task subscribes this
 * plugin to EventCenter and opens the scan activity tagged with requestId. When a ResultEvent with
 * that id and an Intent payload arrives, update unsubscribes the plugin and answers the stored
 * callback with {qrCode: text}.
 */
package com.wellavan.h5.hardware;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqQrCode extends CordovaPlugin implements Observer{
    WqCordovaActivity       activity;
    private CallbackContext callback;
    /**
     * Fixed per plugin instance, so every scan started by this instance carries the same id.
     */
    public final String  requestId = UUID.randomUUID().toString();

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        activity = (WqCordovaActivity)this.cordova.getActivity();
        callback = callbackContext;
        activity.getThreadPool().execute(new QrCodeTask(this));
        return true;
    }

    /**
     * Events with another requestId or a non-Intent payload are ignored, and the plugin stays
     * registered.
     */
    @Override
    public void update(Observable observable, Object data) {
        if(data != null && data instanceof ResultEvent) {
            if (requestId.equals(((ResultEvent) data).requestId)) {
                if(((ResultEvent) data).data instanceof Intent) {
                    Intent intent = (Intent)((ResultEvent) data).data;
                    EventCenter.getInstance().deleteObserver(this);
                    String result= "";
                    if (intent != null) {
                        Bundle bundle = intent.getBundleExtra("qrResult");
                        result = bundle.getString("result");
                    }
                    try {
                        JSONObject resultData = new JSONObject();
                        // A null or empty result is sent as an empty string.
                        resultData.put("qrCode", TextUtils.isEmpty(result)?"":result);
                        callback.success(resultData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
