/*
 * Builds the order-detail query, request 1022, whose reply is parsed as OrderDetailResponse. The
 * order is identified by its id, or else by its order number.
 */
package com.wellavan.lightapp.store.response;

import android.text.TextUtils;

import com.wellavan.lightapp.store.model.StoreQueryCondition;
import com.wellavan.lightapp.store.upload.StoreRequest;

import java.util.HashMap;

public class StoreDetailRequest extends StoreRequest {

	// {"condition.id":"1"}

	public StoreDetailRequest(String authCode, StoreQueryCondition cond) {
		super(1022);
		this.label = "/app/store/client/v1/getStoreDetail.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}

		HashMap<String, String> attr = new HashMap<String, String>();
		// The id wins when both are set. When the id is empty, the order number is sent even if it
		// is also empty or null.
		if (!TextUtils.isEmpty(cond.id)) {
			attr.put("condition.id", cond.id);
		} else {
			attr.put("condition.order_no", cond.orderNo);
		}
		attributes.putAll(attr);
	}
}
