/*
 * Base type for pay requests; the code picks the matching response in PayRequestHelper.
 */
package com.wellavan.lightapp.pay.net;

import com.wellavan.compons.model.BaseInfo;

public class PayRequest extends BaseInfo {
	public PayRequest(int _code) {
		super(_code);
	}
}
