/*
 * Response base type that adds an error code, 0 until set, and a network-error flag that SendTask
 * reads to choose its retry mode.
 */
package com.wellavan.lightapp.xgpush.request;

import com.wellavan.compons.model.Option;

public class PushResponse extends Option {
	
	public int errorCode = 0;
	protected boolean networkError = false;
	
	
	public PushResponse(int code){
		super(code);
	}
	
}
