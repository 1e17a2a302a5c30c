/*
 * Each timer run lowers the activity's countdown by one, then posts the empty message 100 to its
 * networkHandler.
 */
package com.wellavan.base.login;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	 final LoginChangePassActivity activity;

	 CountdownTask(LoginChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.countdown -= 1;
		this.activity.networkHandler.sendEmptyMessage(100);
	}
}
