package com.wellavan.lightwork.tracker.net;

import android.os.Handler;

import com.wellavan.lightwork.tracker.report.TrackEventThread;
import com.wellavan.lightwork.tracker.report.event.TrackEvent;

/**
 * The event writer under the name some callers use; see {@link TrackEventThread}.
 */
public class TrackerRequestThread extends TrackEventThread {

	public TrackerRequestThread(Handler handler, TrackEvent event) {
		super(handler, event);
	}
}
