/*
 * Runs on a worker thread and passes the stored plugin and Cordova arguments to the UI thread,
 * where MessageDialogTask shows the message dialog.
 */
package com.wellavan.h5.util;

import org.apache.cordova.CordovaArgs;

/**
 * 返回登录异步操作
 *
 */
class BackToLoginTask implements Runnable{
    final WqBackToLogin login;
    final CordovaArgs args;

    BackToLoginTask(WqBackToLogin login, CordovaArgs args){
        this.login = login;
        this.args = args;
    }

    @Override
    public void run() {
        login.activity.runOnUiThread(new MessageDialogTask(this));
    }
}
