/*
 * Base pay response; errorCode stays 0 unless PayRequestHelper sets a failure code.
 */
package com.wellavan.lightapp.pay.net;

import com.wellavan.compons.model.Option;

public class PayResponse extends Option {
	public int errorCode = 0;

	public PayResponse(int _code) {
		super(_code);
	}
}
