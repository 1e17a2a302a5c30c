/*
 * Cordova plugin that sends its first argument, a JSON print request, to a print preview screen.
 * execute stores the callback and a fresh requestId, then PrintTask registers the plugin with
 * ResultEventCenter and opens the preview. update answers the callback with code "0" and
 * unregisters, but only for a ResultEvent carrying the same requestId.
 */
package com.wellavan.h5.wqbluetooth;

import com.welmerex.wellavan.client.R;
import com.wellavan.h5.wqbluetooth.printline.PrintLine;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.view.event.ResultEventCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqBluetoothPrint extends CordovaPlugin implements Observer {
    String params = "";
    WqCordovaActivity activity;
    private CallbackContext callbackContext;
    private List<PrintLine> devices = new ArrayList<>();
    private List<PrintLine> selectedDevices = new ArrayList<>();
    private int state = 0;
    public String requestId = UUID.randomUUID().toString(); // 请求id

    @Override
    public boolean execute(String action, final CordovaArgs args,
            final CallbackContext callbackContext) throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        this.callbackContext = callbackContext;
        // A new id is made on each call, so events answering an earlier request no longer match in
        // update.
        requestId = UUID.randomUUID().toString();
        boolean suc = false;
        // A missing or null first argument shows a param_error toast and returns false, which
        // Cordova reports to JavaScript as an invalid action.
        if (args != null && !args.isNull(0)) {
            params = args.getString(0);
            activity.getThreadPool().execute(new PrintTask(this));
            suc = true;
        } else {
            CustomToast.showToast(activity,
                    activity.getString(R.string.param_error));
        }
        return suc;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof ResultEvent) {
            // 已获取到打印结果，则不再监听
            if (!requestId.equals(((ResultEvent) data).requestId)) {
                return;
            }
            ResultEventCenter.getInstance().deleteObserver(this);
            try {
                // The reply carries only code "0"; nothing else from the event is read.
                callbackContext.success(new JSONObject()
                        .put("code", "0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
