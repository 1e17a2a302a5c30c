/*
 * Keeps the progress text moving while the package unzips: each tick posts currentProgress as
 * message 10001 and then adds one.
 */
package com.wellavan.compons.http;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final UpdateManager manager;
	
	ProgressTimerTask(UpdateManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 10001;
		msg.arg1 = manager.currentProgress;
		manager.updateHandler.sendMessage(msg);
		manager.currentProgress++;
		// With a target of 50 it posts 50 through 58; after that the counter is 59, nine over the
		// target, and the timers stop.
		if((manager.currentProgress-manager.targetProgress)>8){
			manager.cancelTimers();
		}
	}
}
