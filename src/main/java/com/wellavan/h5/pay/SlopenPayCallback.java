/*
 * Relays the outcome of a PayLauncher payment to the page through the CallbackContext that
 * WqSlopenPay stores in its callback field before it starts the payment. Both outcomes are
 * reported with success(), so the page tells them apart by the fields of the object.
 */
package com.wellavan.h5.pay;

import cn.com.velnotor.bsintegpay.PayCallback;
import cn.com.velnotor.bsintegpay.PayError;
import cn.com.velnotor.bsintegpay.PayResult;
import cn.com.velnotor.bsintegpay.ShareImage;

import org.json.JSONException;
import org.json.JSONObject;

class SlopenPayCallback implements PayCallback{

    /**
     * The callback field is read when the payment answers, so the context used is whatever the
     * plugin holds at that moment.
     */
    final WqSlopenPay pay;
    
    SlopenPayCallback(WqSlopenPay paramWqSlopenPay) {
        this.pay = paramWqSlopenPay;
    }
    
    @Override
    public void onSuccess(PayResult result) {
        System.out.println("==========code" + result.resultCode + "=="
                + result.resultMessage);
        try {
            JSONObject jsonobject = new JSONObject();
            // The result code goes in "result" and the result message goes in "code", while
            // "message" stays empty.
            jsonobject.put("result", result.resultCode);
            jsonobject.put("code",result.resultMessage);
            jsonobject.put("message","");
            pay.callback.success(jsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShare(ShareImage share) {
        System.out.println("==========code" + share.shareType);
    }

    @Override
    public void onError(PayError error) {
        System.out.println("==========code" + error.errorCode + "=="
                + error.errorMessage);
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("result", "");
            jsonobject.put("code", error.errorCode);
            jsonobject.put("message", error.errorMessage);
            pay.callback.success(jsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
