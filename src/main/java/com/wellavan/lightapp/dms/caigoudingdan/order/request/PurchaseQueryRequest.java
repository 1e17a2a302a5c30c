/*
 * Builds the purchase list query under code 1002, parsed by PurchaseListResponse, copying filters
 * and paging from OrderQueryParams into query.* fields.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.model.OrderQueryParams;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;

import java.util.HashMap;

public class PurchaseQueryRequest extends OrderCommand {
	public PurchaseQueryRequest(String authCode, OrderQueryParams params){
		super(1002);
		label = "/app/dms/client/v1/purchasemanage_queryPurchases.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("query.purchase_no", params.code);
		attr.put("query.order_date_begin", params.startDate);
		attr.put("query.order_date_end", params.endDate);
		// Here the status goes under query.purchase_business_status and fromType is sent as
		// order_source_format; the dealer query uses query.purchase_status and sends no source.
		attr.put("query.purchase_business_status", params.status);
		attr.put("query.emp_id", params.salesmanId);
		attr.put("query.remark", params.remark);
		attr.put("query.menu_id", params.menuId);
		attr.put("query.currentPage", params.page);
		attr.put("query.recPerPage", params.recPerPage);
		attr.put("query.order_source_format", params.fromType);
		
		attributes.putAll(attr);
	}
}
