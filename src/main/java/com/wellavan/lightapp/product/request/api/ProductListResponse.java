/*
 * Parses the product list reply. With code "1" it reads total and rebuilds items from data; with
 * any other code it keeps message instead.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.ProductResponse;
import com.wellavan.lightapp.returngoods.model.ReturnOrderSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品概要查询响应
 */

public class ProductListResponse extends ProductResponse {
	public String code;
	public String message;
	public int total;
	public List<Product> items = new ArrayList<Product>();

	public ProductListResponse() {
		super(103);
	}

	@Override
	public boolean accepts(String content) {
		boolean enabled = true;
		try {
			 JSONObject jsonObject = new JSONObject(content);
			 if(jsonObject.has("code")){
				 code = jsonObject.getString("code");
				 if("1".equalsIgnoreCase(code)){
					 if(jsonObject.has("total")){
						 total = jsonObject.getInt("total");
					 }
					if(jsonObject.has("data")){
						// items is cleared before refilling, so a reused instance does not pile up
						// entries; total is assigned only when present.
						items.clear();
						JSONArray itemsArray = jsonObject.getJSONArray("data");
						JSONObject obj = null;
						ReturnOrderSummary summary;
						for(int i=0;i<itemsArray.length();++i){
							obj = itemsArray.getJSONObject(i);
							summary = new ReturnOrderSummary();
							// Each entry is parsed as a ReturnOrderSummary, which the add into a
							// Product list requires to be a Product subtype. Entries whose status
							// is "0" are dropped, e.g. statuses 1, 0, 2 keep two items.
							summary.parseJson(obj);
							
							if(!"0".equals(summary.getStatus()))
								items.add(summary);
						}
					}
				 }else{
					 if(jsonObject.has("message")){
						 message = jsonObject.getString("message");
					 }
				 }
					
			 }else {
				 // A reply without code, or any exception while parsing, returns false.
				 enabled = false;
			 }
		} catch (Exception e) {
			enabled = false;
		}
		return enabled;
	}

}
