/*
 * Base class for order requests that passes the command code to BaseInfo, which holds the label,
 * extras and attributes.
 */
package com.wellavan.lightapp.dms.weixinorder.net;

import com.wellavan.compons.model.BaseInfo;

/**
 * 订单上报数据载体
 */
public class OrderRequest extends BaseInfo {

	public OrderRequest(int code) {
		super(code);
	}

}
