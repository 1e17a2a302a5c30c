/*
 * Builds the dealer purchase list query under code 2002, copying filters and paging from
 * OrderQueryParams into query.* form fields.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.model.OrderQueryParams;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;

import java.util.HashMap;

public class DealerPurchaseQueryRequest extends OrderCommand {
	public DealerPurchaseQueryRequest(String authCode, OrderQueryParams params){
		// Code 2002 pairs with DealerPurchaseListResponse.
		super(2002);
		label = "/app/dms/client/v1/purchasemanage_queryPurchasesForDealer.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		// Unlike PurchaseQueryRequest, the status goes under query.purchase_status and no
		// order_source_format is sent. params must be non-null, while its individual null values
		// are put into the map as they are.
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("query.purchase_no", params.code);
		attr.put("query.order_date_begin", params.startDate);
		attr.put("query.order_date_end", params.endDate);
		attr.put("query.purchase_status", params.status);
		attr.put("query.emp_id", params.salesmanId);
		attr.put("query.remark", params.remark);
		attr.put("query.menu_id", params.menuId);
		attr.put("query.currentPage", params.page);
		attr.put("query.recPerPage", params.recPerPage);
		
		attributes.putAll(attr);
	}
}
