/*
 * Base class for order responses that adds errorCode, which stays 0 unless OrderReporter sets
 * 1001, 1002, 1004 or 1005 on a failure.
 */
package com.wellavan.lightapp.dms.weixinorder.net;

import com.wellavan.compons.model.Option;

/**
 * 订单上报响应接口
 */
public class OrderResponse extends Option {

	public int errorCode = 0;

	public OrderResponse(int code) {
		super(code);
	}
}
