/*
 * Adds statusCode to parsed replies: it defaults to 0, and send sets 1001, 1002, 1004 or 1005 on
 * failure.
 */
package com.wellavan.lightapp.fahuo.net;

import com.wellavan.compons.model.Option;

public class DeliveryResponse extends Option {

	public int statusCode = 0;
	
	public DeliveryResponse(int code) {
		super(code);
	}
}
