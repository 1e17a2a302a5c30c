/*
 * Builds the order-list query, request 1002, whose reply is parsed as OrderListResponse. Each
 * StoreQueryCondition field is sent as a "condition.*" form attribute only when non-empty, so
 * blank filters are left out instead of being sent as empty values.
 */
package com.wellavan.lightapp.store.response;

import android.text.TextUtils;

import com.wellavan.lightapp.store.model.StoreQueryCondition;
import com.wellavan.lightapp.store.upload.StoreRequest;

import java.util.HashMap;

public class StoreDataRequest extends StoreRequest {

	public StoreDataRequest(String authCode, StoreQueryCondition cond) {
		super(1002);
		this.label = "/app/store/client/v1/getStoreData.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		// TextUtils.isEmpty treats null and "" alike, so either value omits the filter. The
		// collected conditions are merged into attributes in one putAll.
		HashMap<String, String> attr = new HashMap<String, String>();
		if (!TextUtils.isEmpty(cond.orderNo)) {
			attr.put("condition.order_no", cond.orderNo);
		}
		if (!TextUtils.isEmpty(cond.submitDateBegin)) {
			attr.put("condition.submit_date_begin", cond.submitDateBegin);
		}
		if (!TextUtils.isEmpty(cond.submitDateEnd)) {
			attr.put("condition.submit_date_end", cond.submitDateEnd);
		}
		if (!TextUtils.isEmpty(cond.actionStatus)) {
			attr.put("condition.action_status", cond.actionStatus);
		}
		if (!TextUtils.isEmpty(cond.currTime)) {
			attr.put("condition.curr_time", cond.currTime);
		}
		if (!TextUtils.isEmpty(cond.cmId)) {
			attr.put("condition.cm_id", cond.cmId);
		}
		if (!TextUtils.isEmpty(cond.empId)) {
			attr.put("condition.emp_id", cond.empId);
		}
		attributes.putAll(attr);
	}
}
