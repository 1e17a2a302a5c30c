package com.wellavan.lightapp.dms.caigoudingdan.order;

import com.wellavan.compons.model.Option;

/**
 * Stays 0 unless sendRequest sets a failure code.
 */
public class OrderResponse extends Option {
	public int errorCode = 0 ; 
	/** The failure text when the request could not be sent or read (network error). */
	public String errorMessage;
	
	public OrderResponse(int code) {
		super(code);
	}
}
