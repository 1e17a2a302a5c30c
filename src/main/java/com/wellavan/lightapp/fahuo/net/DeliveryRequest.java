/*
 * Tags a request with its numeric code, which createResponse uses to pick the matching response
 * class.
 */
package com.wellavan.lightapp.fahuo.net;

import com.wellavan.compons.model.BaseInfo;

public class DeliveryRequest extends BaseInfo {

	public DeliveryRequest(int code) {
		super(code);
	}
}
