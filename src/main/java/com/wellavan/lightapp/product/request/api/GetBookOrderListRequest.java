/*
 * Builds the code 1033 order-list request, posting cmId, prodids and the app's software version as
 * appVer.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.lightapp.product.request.ProductRequest;

import java.util.HashMap;
import java.util.Map;

/** 
 * 订货单
 */

public class GetBookOrderListRequest extends ProductRequest {
	public GetBookOrderListRequest(String authCode, String cmId, String productIds) {
		super(1033);
		this.label = "/app/esss/book_order/api/getBookOrderList.do";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		// The fields are gathered in a map and then copied into attributes. A null cmId or
		// productIds is put as is, with no empty-string substitution.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cmId", cmId);
		map.put("prodids", productIds);
		map.put("appVer", GlobalSettings.getInstance().getSoftVersion());
		// appVer 表示版本号
		attributes.putAll(map);
	}

}
