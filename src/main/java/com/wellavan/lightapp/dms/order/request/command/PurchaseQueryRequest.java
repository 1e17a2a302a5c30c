/*
 * Builds the paged purchase list query: auth-code and form Content-Type headers plus eleven
 * query.* form fields taken from OrderQueryParams. It is created with code 1002, which
 * createResponse maps to OrderListResponse.
 */
package com.wellavan.lightapp.dms.order.request.command;

import com.wellavan.lightapp.dms.order.model.OrderQueryParams;
import com.wellavan.lightapp.dms.order.request.OrderReportRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 采购单列表请求
 */
public class PurchaseQueryRequest extends OrderReportRequest {

	public PurchaseQueryRequest(String authCode, OrderQueryParams params) {
		super(1002);
		this.label = "/app/dms/client/v1/ordermanage_queryPurchases.action";
		
		this.extras.put("Content-Type",
				"application/x-www-form-urlencoded");
	    try{
	    		extras.put("auth-code", authCode);            			
		}catch(Exception e){}
		
	    // Values are copied as they are, with no null-to-empty step, so an unset filter stays null
	    // in the attribute map.
	    Map<String, String> attrs = new HashMap<String, String>();
	    attrs.put("query.s_cmId", params.cmId);
	    attrs.put("query.purchase_no", params.orderCode);
	    attrs.put("query.order_date_begin", params.startDate);
	    attrs.put("query.order_date_end", params.endDate);
	    attrs.put("query.purchase_status", params.orderStatus);
	    attrs.put("query.emp_id", params.salesmanId);
	    attrs.put("query.remark", params.remark);
	    attrs.put("query.menu_id", params.menuId);
	    attrs.put("query.currentPage", params.page);
	    attrs.put("query.recPerPage", params.recPerPage);
	    attrs.put("query.order_source_format", params.orderFrom);
	    
	    this.attributes.putAll(attrs);
	}

}
