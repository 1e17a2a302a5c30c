package com.wellavan.lightapp.order.request;

import com.wellavan.compons.model.Option;

/**
 * resultCode stays 0 unless send sets a failure code such as 1001, 1002, 1004 or 1005.
 */
public class OrderResponse extends Option{
	//上报结果码
	public int resultCode = 0;

	/** Whether the request may be sent again after this reply (a failed connection). */
	public boolean retryable;
	
	public OrderResponse(int api){
		super(api);
	}
}
