package com.wellavan.lightapp.dms.caigoudingdan.order;

import com.wellavan.compons.model.Option;

/**
 * Stays 0 unless sendRequest sets a failure code.
 */
public class OrderResponse extends Option {
	public int errorCode = 0 ; 
	
	public OrderResponse(int code) {
		super(code);
	}
}
