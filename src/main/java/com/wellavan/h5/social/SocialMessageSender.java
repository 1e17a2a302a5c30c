/*
 * Asks the Cordova activity's handler to run the webview-capture share by posting a message with
 * no payload.
 */
package com.wellavan.h5.social;

import android.os.Message;

import org.apache.cordova.WqCordovaActivity;

/**
 * 
 * <p>
 * Title: SocialMessageSender.java
 * </p>
 * <p>
 * Description: 第三方分享消息发送者
 * </p>
 */

class SocialMessageSender implements Runnable {

	final WqSocial social;

	SocialMessageSender(WqSocial social) {
		this.social = social;
	}

	@Override
	public void run() {

		Message msg = new Message();
		msg.what = WqCordovaActivity.SHARE_WEBVIEW_CAPTURE;
		// Handler.sendMessage queues the message for the handler's own thread, so run may be
		// called from another thread.
		social.activity.mHandler.sendMessage(msg);
	}
}
