/*
 * Order-list request (code 1001) that sends eight query conditions, including paging, as form
 * fields, with Content-Type and auth-code in extras. The fields are order number, create-time
 * range, customer, creator, remark, current page and records per page.
 */
package com.wellavan.lightapp.dms.huidanqueren.request.message;

import com.wellavan.lightapp.dms.huidanqueren.model.OrderQuery;
import com.wellavan.lightapp.dms.huidanqueren.request.ReceiptConfirmRequest;

import java.util.HashMap;

public class OrderListRequest extends ReceiptConfirmRequest {
public boolean enabled = true;

	public OrderListRequest(String authCode, OrderQuery query) {
		super(1001);

		label = "/app/dms/client/v1/getSentOrderData.action";

		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}

		HashMap<String, String> data = new HashMap<String, String>();
		// Every field dereferences query, so a null query throws NullPointerException before
		// anything is sent.
		data.put("conditions.order_no", query.orderNo);
		data.put("conditions.create_time_start", query.startDate);
		data.put("conditions.create_time_end", query.endDate);
		data.put("conditions.cm_id", query.customerId);
		data.put("conditions.creator_id", query.submitterId);
		data.put("conditions.remark", query.remark);
		data.put("conditions.currentPage", query.page);
		data.put("conditions.recPerPage", query.recPerPage);
		attributes.putAll(data);
	}
}
