/*
 * Carries execute's outcome; networkError, which RequestThread reads through package access, is
 * set only on timeout or unknown host.
 */
package com.wellavan.lightapp.kaoqin.data;

import com.wellavan.compons.model.Option;

public class BaseResponse extends Option{
	public int resultCode = 0;
	protected boolean networkError = false;
	
	public BaseResponse(int code){
		super(code);
	}
}
