/*
 * Cordova plugin that opens a payment screen and reports the outcome to JavaScript. execute keeps
 * the callback, registers with EventCenter and runs PayTask on the activity's thread pool. Later,
 * update accepts an EventMessage that targets this class, unregisters, and answers the callback
 * with code, amount, dataID and receiveID.
 */
package com.wellavan.h5.util;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.EventCenter.EventMessage;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqToPay extends CordovaPlugin implements Observer {
    private CallbackContext callbackContext;
    WqCordovaActivity activity;

    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext)
            throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        // Only the latest callback is kept, so an earlier pending call gets no reply if execute
        // runs again first.
        this.callbackContext = callbackContext;
        // Registration happens before the task starts, so the plugin is already listening when the
        // pay screen opens.
        EventCenter.getInstance().addObserver(this);
        activity.getThreadPool().execute(new PayTask(this, args));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().deleteObserver(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(Observable observable, Object data) {
        if (data == null || !(data instanceof EventMessage)) {
            return;
        }
        // Events meant for other target classes are ignored and leave this observer registered.
        boolean match = ((EventMessage) data).targetClasses.contains(getClass());
        // Any exception in this block is swallowed, and the callback then goes unanswered. One
        // example is data that is not a HashMap.
        try {
            if (match) {
                EventCenter.getInstance().deleteObserver(this);
                JSONObject json = new JSONObject();
                HashMap<String, String> paramMap = (HashMap<String, String>) ((EventMessage) data).data;
                // A null data map gives empty strings, while a map that lacks a key gives null for
                // that field.
                String amount = paramMap != null ? paramMap.get("amount") : "";
                String dataId = paramMap != null ? paramMap.get("dataId") : "";
                String receiveId = paramMap != null ? paramMap.get("receiveId") : "";
                // An event name other than pay_success or pay_failure leaves code out of the
                // reply, but the other fields are still sent.
                if ("pay_success".equals(((EventMessage) data).name)) {
                    json.put("code", "1");
                } else if ("pay_failure".equals(((EventMessage) data).name)) {
                    json.put("code", "0");
                }
                json.put("amount", amount);
                json.put("dataID", dataId);
                json.put("receiveID", receiveId);
                if (callbackContext != null){
                    callbackContext.success(json);
                }
            }
        } catch (Exception e) {
        }
    }
}
