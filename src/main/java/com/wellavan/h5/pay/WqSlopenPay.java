/*
 * Starts a payment through PayLauncher with appKey, dealerCode, orderId and payAmount taken from a
 * JSON string argument, and leaves the answer to SlopenPayCallback. Bad input is answered at once
 * with an error carrying the param_error text.
 */
package com.wellavan.h5.pay;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.velnotor.bsintegpay.PayLauncher;

import com.welmerex.wellavan.client.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class WqSlopenPay extends CordovaPlugin {

    private Activity activity;
    /**
     * Package-private so that SlopenPayCallback can reach it. Each execute call overwrites it, so
     * it holds only the context of the latest call.
     */
    CallbackContext callback;   
    
    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {
        boolean f = true;
        this.activity = cordova.getActivity();
        this.callback = callbackContext;
        String data = args.getString(0);
        if(!TextUtils.isEmpty(data)){
            try {
                JSONObject jsonObject = new JSONObject(data);
                // isNull is true both for an absent field and for JSON null, so either case
                // becomes the empty string.
                String appKey = jsonObject.isNull("appKey")?"":jsonObject.getString("appKey");
                String dealerCode = jsonObject.isNull("dealerCode")?"":jsonObject.getString("dealerCode");
                String orderId = jsonObject.isNull("orderId")?"":jsonObject.getString("orderId");
                // A missing payAmount becomes "", which makes Float.parseFloat throw
                // NumberFormatException; it is caught below together with JSONException.
                String payAmount = jsonObject.isNull("payAmount")?"":jsonObject.getString("payAmount");
                // For example, "12.50" becomes 12.5f. The callback field is set earlier in
                // execute, so results that arrive after this call have a context to go to.
                PayLauncher.startPay(activity, appKey, dealerCode, orderId, Float.parseFloat(payAmount), new SlopenPayCallback(this));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                callback.error(activity
                        .getString(R.string.param_error));
            }
        } else {
            callback.error(activity
                    .getString(R.string.param_error));
        }
        return f;
    }

}
