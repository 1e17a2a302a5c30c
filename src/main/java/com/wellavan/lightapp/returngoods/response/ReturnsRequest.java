/*
 * Builds the form-encoded return-list query. The auth code goes in a header, and each filled-in
 * search criterion becomes a condition parameter.
 */
package com.wellavan.lightapp.returngoods.response;

import android.text.TextUtils;

import com.wellavan.lightapp.returngoods.model.ReturnQueryCondition;
import com.wellavan.lightapp.returngoods.request.ReturnRequest;

import java.util.HashMap;

public class ReturnsRequest extends ReturnRequest {

	public ReturnsRequest(String authCode, ReturnQueryCondition returnQueryCondition) {
		super(5001);
		url = "/app/std_order/client/return/getReturns.action"; 
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			// An exception while adding the auth header is swallowed, so the request is still
			// built without it.
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Each criterion is added only when TextUtils.isEmpty finds it neither null nor empty, so
		// unused filters are left out rather than sent blank. For example, a condition with only
		// returnNo "R1" and cmId "C7" yields just condition.return_no and condition.cm_id.
		HashMap<String, String> map = new HashMap<String, String>();
		// A null condition object throws NullPointerException at this first check.
		if (!TextUtils.isEmpty(returnQueryCondition.returnNo)) {
			map.put("condition.return_no", returnQueryCondition.returnNo);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.returnDateBegin)) {
			map.put("condition.return_date_begin", returnQueryCondition.returnDateBegin);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.returnDateEnd)) {
			map.put("condition.return_date_end", returnQueryCondition.returnDateEnd);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.returnStatus)) {
			map.put("condition.return_status", returnQueryCondition.returnStatus);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.returnOrderType)) {
			map.put("condition.return_order_type", returnQueryCondition.returnOrderType);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.cmId)) {
			map.put("condition.cm_id", returnQueryCondition.cmId);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.dealer)) {
			map.put("condition.dealer", returnQueryCondition.dealer);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.submitEmpId)) {
			map.put("condition.submit_emp_id", returnQueryCondition.submitEmpId);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.remarks)) {
			map.put("condition.remarks", returnQueryCondition.remarks);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.actionStatus)) {
			map.put("condition.action_status", returnQueryCondition.actionStatus);
		}
		if (!TextUtils.isEmpty(returnQueryCondition.currTime)) {
			map.put("condition.curr_time", returnQueryCondition.currTime);
		}
		params.putAll(map);
	}

}
