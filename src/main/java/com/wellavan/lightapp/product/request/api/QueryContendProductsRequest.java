/*
 * Builds the code 1012 paged query with brand, name/spec/code, barcode and type filters;
 * createResponse copies isComplete into the response's loaded flag.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.request.ProductRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询当前用户所有的品牌、品类
 */
public class QueryContendProductsRequest extends ProductRequest {

	/**
	 * Read by createResponse through isComplete.
	 */
	private boolean complete;
	public QueryContendProductsRequest(String authCode, int page, String brandId, String nameOrSpecOrCode, String barcode, String typeId) {
		super(1012);
		
		label = "/app/bas_pd/client/v1/contend/contendManage_queryProductTypesAndContendBaseInfos.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("query.rows", String.valueOf(20));
		// Pages hold a fixed 20 rows, and page is sent as given; for example, page 3 gives
		// query.page=3 and query.rows=20.
		map.put("query.page", String.valueOf(page));
		map.put("query.s_brandId", StringUtils.isEmpty(brandId)?"":brandId);
		map.put("query.nameOrSpecOrCode",StringUtils.isEmpty(nameOrSpecOrCode)?"":nameOrSpecOrCode);
		map.put("query.s_barcode", StringUtils.isEmpty(barcode)?"":barcode);
		// Null or empty filters are sent as empty strings, and a typeId of "-1" is sent empty in
		// the same way.
		map.put("query.s_typeId", StringUtils.isEmpty(typeId)||"-1".equals(typeId)?"":typeId);
		
		attributes.putAll(map);
	}
	
	public boolean isComplete(){
		return complete;
	}
}
