/*
 * Builds request 1024, which asks whether a bill was already reported today, sending the id and
 * visit id only when they are non-empty. The id is kept in a public field because
 * StoreReportHelper.createResponse copies it into BooleanResponse.data.
 */
package com.wellavan.lightapp.store.response;

import android.text.TextUtils;

import com.wellavan.lightapp.store.upload.StoreRequest;

import java.util.HashMap;

public class CheckTodayBillRequest extends StoreRequest {

	public CheckTodayBillRequest(String authCode, String id,
			String visit_implement_id) {
		super(1024);
		this.label = "/app/dms/client/v1/purchasemanage_checkTodayHasShangBaoBill.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		this.id = "";
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		HashMap<String, String> attr = new HashMap<String, String>();
		if (!TextUtils.isEmpty(id)) {
			attr.put("data.id", id);
		}
		if (!TextUtils.isEmpty(visit_implement_id)) {
			attr.put("data.visit_implement_id", visit_implement_id);
		}
		// The id is stored even when empty or null, so the response data mirrors exactly what the
		// caller passed.
		this.id = id;
		attributes.putAll(attr);
	}

	public String id;
}
