package com.wellavan.lightapp.dms.order.request;

import com.wellavan.compons.model.Option;

/**
 * 订单相关接口响应的基类
 */
public class OrderReportResponse extends Option {
	/**
	 * 0 until the sender sets it: 1001 unknown host, 1002 timeout, 1004 other error, 1005 reply
	 * rejected.
	 */
	public int resultCode = 0;
	/** The failure text when the request could not be sent or read (network error). */
	public String errorMessage;
    public OrderReportResponse(int type) {
        super(type);
    }
}
