/*
 * Builds the code 1010 price request for a set of product ids; createResponse parses the reply as
 * a PromotionResponse.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.request.ProductRequest;

public class GetCmProductsPriceRequest extends ProductRequest {

	public GetCmProductsPriceRequest(String authCode, String productIds, String cm_id, String check_module,
			 boolean isFilterSaleRange, boolean isUseStrategy, boolean isControlByDept) {
		super(1010);
		this.label = "/app/bas_pd/client/v1/getCmProductsPriceV2.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("condition.cm_id", cm_id);
		attributes.put("condition.product_ids", productIds);
		attributes.put("condition.check_module", check_module);
		// Each boolean is sent as the string "1" or "0". For example, isFilterSaleRange true gives
		// condition.is_filter_sale_range=1, while the id, cm_id and check_module strings go
		// through unchanged.
		attributes.put("condition.is_filter_sale_range", isFilterSaleRange? "1" : "0");
		attributes.put("condition.use_strategy", isUseStrategy? "1" : "0");
		attributes.put("condition.control_by_dept", isControlByDept? "1" : "0");
	}
	
}
