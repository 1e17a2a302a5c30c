package com.wellavan.lightwork.tracker.net.request;

import android.content.Context;

import com.wellavan.lightwork.tracker.report.event.TrackEvent;

import java.util.Date;

/**
 * The life-cycle event under the name some callers use; see {@link TrackEvent}.
 */
public class TrackEventRequest extends TrackEvent {

	public TrackEventRequest(Context context, int code, Date time) {
		super(context, code, time);
	}
}
