package com.wellavan.lightwork.tracker.upload;

import android.os.Handler;

import com.wellavan.lightwork.tracker.report.TrackEventThread;
import com.wellavan.lightwork.tracker.report.event.TrackEvent;

/**
 * The event writer under the name some callers use; see {@link TrackEventThread}.
 */
public class TrackUploadThread extends TrackEventThread {

	public TrackUploadThread(Handler handler, TrackEvent event) {
		super(handler, event);
	}
}
