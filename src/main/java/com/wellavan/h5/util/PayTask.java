/*
 * Moves a payment request from the plugin's worker thread to the UI thread, where PayCodeTask
 * opens the pay-code screen.
 */
package com.wellavan.h5.util;

import org.apache.cordova.CordovaArgs;

class PayTask implements Runnable{
    final WqToPay pay;
    final CordovaArgs args;

    PayTask(WqToPay pay, CordovaArgs args){
        this.pay = pay;
        this.args = args;
    }

    @Override
    public void run() {
        pay.activity.runOnUiThread(new PayCodeTask(this));
    }
}
