package com.wellavan.lightapp.dms.huidanqueren.request;

import com.wellavan.compons.model.BaseInfo;

/**
 * Request wrapper whose code selects the response type in RequestSender.
 */
public class Request2 extends BaseInfo {

	public Request2(int code) {
		super(code);
	}
}
