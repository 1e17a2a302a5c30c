/*
 * Builds the list query with code 1001, posting form fields taken from a PurchaseInfo together
 * with the auth-code header.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.api;

import com.wellavan.lightapp.dms.caigouruku.inhouse.ApiRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.PurchaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 采购入库列表.
 */
public class QueryPurchaseInHouseListRequest extends ApiRequest {
	public boolean enabled = true;
	
	public QueryPurchaseInHouseListRequest(String authCode, PurchaseInfo purchaseInfo) {
		super(1001);
		
		label = "/app/dms/client/v1/purchaseinhousemanage_queryPurchaseInHouseInfos.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");	
		try { 
			extras.put("auth-code", authCode); 
		} catch (Exception e) {  }

		// 组织参数
		Map<String, String> map = new HashMap<String, String>();
		// PurchaseInfo fields are reused: itemCode fills send_no, itemName and amount the begin
		// and end send dates, unit menu_id, remark currentPage and status recPerPage.
		map.put("query.send_no", purchaseInfo.itemCode);
		map.put("query.send_date_begin", purchaseInfo.itemName);
		map.put("query.send_date_end", purchaseInfo.amount);
		map.put("query.menu_id", purchaseInfo.unit);
		map.put("query.currentPage", purchaseInfo.remark);
		map.put("query.recPerPage", purchaseInfo.status);
		
		attributes.putAll(map);
	}
}
