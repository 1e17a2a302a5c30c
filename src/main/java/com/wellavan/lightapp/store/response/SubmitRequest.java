/*
 * Builds the query for a customer's latest store data, request 1023, whose reply StoreReportHelper
 * parses as a LastCartResponse.
 */
package com.wellavan.lightapp.store.response;

import android.text.TextUtils;

import com.wellavan.lightapp.store.upload.StoreRequest;

import java.util.HashMap;

public class SubmitRequest extends StoreRequest {

	/**
	 * StoreReportHelper.createResponse copies this into the LastCartResponse. The constructor does
	 * not set it, so it stays true unless changed after construction.
	 */
	public boolean needLatestSign = true;

	public SubmitRequest(String authCode, String cmId, boolean getLatestSign) {
		super(1023);
		this.label = "/app/store/client/v1/getCmStoreLatestData.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		HashMap<String, String> attr = new HashMap<String, String>();
		if (!TextUtils.isEmpty(cmId)) {
			attr.put("condition.cm_id", cmId);
		}
		// The flag is sent as "1" when requested and omitted otherwise.
		if (getLatestSign) {
			attr.put("condition.needLatestSign", "1");
		}
		attributes.putAll(attr);
	}
}
