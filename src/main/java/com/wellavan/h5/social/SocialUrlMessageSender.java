/*
 * Posts a webview-capture share message to the Cordova activity's handler, adding the link details
 * as a Bundle when a URL is present.
 */
package com.wellavan.h5.social;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import org.apache.cordova.WqCordovaActivity;

/**
 * 
 * <p>
 * Title: SocialUrlMessageSender.java
 * </p>
 * <p>
 * Description: 第三方分享消息发送者(包含URL)
 * </p>
 */

class SocialUrlMessageSender implements Runnable {

	final WqSocialWithUrl socialWithUrl;

	SocialUrlMessageSender(WqSocialWithUrl socialWithUrl) {
		this.socialWithUrl = socialWithUrl;
	}

	@Override
	public void run() {

		Message msg = new Message();
		msg.what = WqCordovaActivity.SHARE_WEBVIEW_CAPTURE;
		// When url is null or empty, the message goes out with no obj, just as SocialMessageSender
		// sends it.
		if (!TextUtils.isEmpty(this.socialWithUrl.url)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", this.socialWithUrl.url);
			bundle.putString("title", this.socialWithUrl.title);
			bundle.putString("description", this.socialWithUrl.description);
			bundle.putString("imagePath", this.socialWithUrl.imagePath);
			// The handler reads the Bundle keys url, title, description and imagePath; title,
			// description and imagePath may be null.
			msg.obj = bundle;
		}
		this.socialWithUrl.activity.mHandler.sendMessage(msg);
	}
}
