package com.wellavan.lightwork.tracker.upload.model;

import android.content.Context;

import com.wellavan.lightwork.tracker.report.event.TrackEvent;

import java.util.Date;

/**
 * The life-cycle event under the name some callers use; see {@link TrackEvent}.
 */
public class TrackRecord extends TrackEvent {

	public TrackRecord(Context context, int code, Date time) {
		super(context, code, time);
	}
}
