package com.wellavan.lightwork.tracker.report;

import android.os.Handler;
import android.os.Message;

import com.welmerex.xloc.location.XlocLogger;
import com.wellavan.lightwork.tracker.report.event.TrackEvent;

/**
 * Writes one life-cycle event into the location log off the calling thread (the log goes to the
 * server with the location log upload). With a handler, what is the event code and obj the event.
 */
public class TrackEventThread extends Thread {
	private final Handler handler;
	private final TrackEvent event;

	public TrackEventThread(Handler handler, TrackEvent event) {
		this.handler = handler;
		this.event = event;
	}

	@Override
	public void run() {
		if (event == null) {
			return;
		}
		XlocLogger.writeLog(event.toLogString());
		if (handler != null) {
			Message msg = handler.obtainMessage(event.code, event);
			handler.sendMessage(msg);
		}
	}
}
