/*
 * Builds the paged sale-order list query: code 1001, the list action path, form content type and
 * auth-code, and filter fields copied from an OrderQuery under conditions.* keys.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery.request;

import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryRequest;
import com.wellavan.lightapp.dms.fahuodanqueren.model.OrderQuery;

import java.util.HashMap;

public class SaleOrderListRequest extends DeliveryRequest {
	public boolean firstPage = true;

	public SaleOrderListRequest(String authCode, OrderQuery query) {
		super(1001);
		this.label = "/app/dms/client/v1/getSaleOrderData.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			this.extras.put("auth-code", authCode);
		} catch(Exception e) {
			
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		// Each query field is copied as it stands, including null ones. The page and page size go
		// as conditions.currentPage and conditions.recPerPage.
		params.put("conditions.order_no", query.orderCode);
		// menu_id is a fixed value written into every list request rather than taken from the
		// query.
		params.put("conditions.menu_id", "7412195748463417546");
		params.put("conditions.create_time_start", query.startDate);
		params.put("conditions.create_time_end", query.endDate);
		params.put("conditions.cm_id", query.customerId);
		params.put("conditions.creator_id", query.submitterId);
		params.put("conditions.remark", query.remark);
		params.put("conditions.currentPage", query.page);
		params.put("conditions.recPerPage", query.recPerPage);
		params.put("conditions.order_status", query.status);
		this.attributes.putAll(params);
	}

}
