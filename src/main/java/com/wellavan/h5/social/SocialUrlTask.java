package com.wellavan.h5.social;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import org.apache.cordova.WqCordovaActivity;

/**
 * Posts message SHARE_WEBVIEW_CAPTURE to the activity handler, carrying the link fields in a Bundle when a url is
 * present.
 */
class SocialUrlTask implements Runnable {

    private final WqSocialWithUrl plugin;

    SocialUrlTask(WqSocialWithUrl plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = WqCordovaActivity.SHARE_WEBVIEW_CAPTURE;
        // Without a url, obj stays null; the same message code is still sent.
        if (!TextUtils.isEmpty(plugin.url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", plugin.url);
            bundle.putString("title", plugin.title);
            bundle.putString("description", plugin.description);
            bundle.putString("imagePath", plugin.imagePath);
            message.obj = bundle;
        }
        plugin.activity.mHandler.sendMessage(message);
    }

}
