package com.wellavan.h5.social;

import android.os.Message;
import android.text.TextUtils;

import org.apache.cordova.WqCordovaActivity;

/**
 * Posts message SHARE_WEBVIEW_CAPTURE to the activity handler; arg1 carries the share type from the raw args
 * string.
 */
class SocialSendTask implements Runnable {

    private final WqSocial plugin;
    private final String type;

    SocialSendTask(WqSocial plugin, String type) {
        this.plugin = plugin;
        this.type = type;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = WqCordovaActivity.SHARE_WEBVIEW_CAPTURE;
        // Anything other than exactly "1", including null or empty, yields arg1 = 0.
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        plugin.activity.mHandler.sendMessage(message);
    }
}
