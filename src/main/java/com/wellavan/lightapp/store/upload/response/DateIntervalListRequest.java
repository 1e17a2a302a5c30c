package com.wellavan.lightapp.store.upload.response;

import com.wellavan.lightapp.store.response.PropNameRequest;

/**
 * Loads (code 1025) the shelf-life intervals that DateIntervalListResponse parses.
 */
public class DateIntervalListRequest extends PropNameRequest {

	public DateIntervalListRequest(String authCode) {
		super(authCode);
	}
}
