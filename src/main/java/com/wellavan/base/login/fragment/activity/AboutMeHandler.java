/*
 * Message handler tied to the about screen; it binds to the Looper of the thread that constructs
 * it and forwards each message to the base Handler.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Handler;
import android.os.Message;

class AboutMeHandler extends Handler {

	final AboutMeActivity activity;

	AboutMeHandler(AboutMeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
	}

}
