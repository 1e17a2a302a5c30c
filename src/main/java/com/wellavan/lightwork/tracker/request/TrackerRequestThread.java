package com.wellavan.lightwork.tracker.request;

import android.os.Handler;

import com.wellavan.lightwork.tracker.result.RequestThread;
import com.wellavan.lightwork.tracker.result.TrackerRequest;

/**
 * The tracker request thread under the name the main screen uses; see {@link RequestThread}.
 */
public class TrackerRequestThread extends RequestThread {

	public TrackerRequestThread(Handler handler, TrackerRequest request) {
		super(handler, request);
	}
}
