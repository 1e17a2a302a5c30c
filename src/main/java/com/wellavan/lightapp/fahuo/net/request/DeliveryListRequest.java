/*
 * Builds the paged delivery-list query (code 1001) with form content-type and auth-code headers.
 * Its search parameters from DeliveryQuery cover customer, write-off status, order and delivery
 * numbers, sender and date range.
 */
package com.wellavan.lightapp.fahuo.net.request;

import java.util.HashMap;

import com.wellavan.lightapp.fahuo.net.DeliveryRequest;
import com.wellavan.lightapp.fahuo.model.DeliveryQuery;

/**
 * 发货单查询接口请求
 *
 */
public class DeliveryListRequest extends DeliveryRequest {

	public DeliveryListRequest(String authCode, DeliveryQuery query, String currentPage) {
		super(1001);
		label = "/app/std_order/mvc/delivery/getDeliveryList.do";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		}catch(Exception e) {}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cm_id", query.customerId);
		params.put("hcStatus", query.status);
		params.put("orderNo", query.orderCode);
		params.put("sentEmp", query.senderId);
		params.put("sentNo", query.sentCode);
		params.put("sent_date_begin", query.startDate);
		params.put("sent_date_end", query.endDate);
		// currentPage is passed through as text; no page number is computed here.
		params.put("currentPage", currentPage);

		this.params.putAll(params);
	}

}
