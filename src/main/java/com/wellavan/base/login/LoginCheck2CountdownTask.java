/*
 * Timer task that decrements the activity's shared countdown on each run and posts a handler
 * message: what 11111 with the remaining count while positive, or 22222 once it reaches zero.
 */
package com.wellavan.base.login;

import android.os.Message;

import java.util.TimerTask;

class LoginCheck2CountdownTask extends TimerTask {

	final LoginCheck2Activity activity;

	LoginCheck2CountdownTask(LoginCheck2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.countdown -= 1;
		if (this.activity.countdown > 0) {
			Message msg = new Message();
			msg.what = 11111;
			msg.arg1 = this.activity.countdown;
			this.activity.handler.sendMessage(msg);
		}
		// Runs after zero drive the count negative and send no message.
		if (this.activity.countdown == 0) {
			Message msg = new Message();
			msg.what = 22222;
			this.activity.handler.sendMessage(msg);
		}
	}
}
