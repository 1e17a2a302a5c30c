/*
 * Parses the reply to an add-to-collection request, keeping the product it concerns.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.ProductResponse;

import org.json.JSONObject;

/**
 * 收藏商品响应
 */

public class AddCollectProductResponse extends ProductResponse {
	public String code;
	public String message;
	public Product product;

	public AddCollectProductResponse(Product product) {
		super(106);
		this.product = product;
	}

	@Override
	public boolean accepts(String content) {
		// Any JSON object that has a code is accepted, whatever the value; message is stored only
		// when code is not "1". For example, code "0" with message "m" is accepted with message m,
		// so callers must check code themselves.
		boolean enabled = true;
		try {
			 JSONObject jsonObject = new JSONObject(content);
			 if(jsonObject.has("code")){
				 code = jsonObject.getString("code");
				 if(!"1".equalsIgnoreCase(code)){
					 if(jsonObject.has("message")){
						 message = jsonObject.getString("message");
					 }
				 }
			 }else {
				 enabled = false;
			 }
		} catch (Exception e) {
			enabled = false;
		}
		return enabled;
	}

}
