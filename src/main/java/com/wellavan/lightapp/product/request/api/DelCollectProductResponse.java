/*
 * Parses the reply to a remove-from-collection request, keeping the id list it concerns.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.request.ProductResponse;

import org.json.JSONObject;

/**
 * 取消收藏响应
 */

public class DelCollectProductResponse extends ProductResponse {
	public String code;
	public String message;
	public String productIds;

	public DelCollectProductResponse(String productIds) {
		super(107);
		this.productIds = productIds;
	}

	@Override
	public boolean accepts(String content) {
		// Same rule as adding: the reply is accepted whenever the JSON has a code, and message is
		// read only when code is not "1". Malformed JSON or a missing code returns false.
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
