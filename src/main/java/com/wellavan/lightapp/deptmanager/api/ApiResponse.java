/*
 * Base reply type: resultCode, success and the networkError flag that ApiDispatcher sets.
 */
package com.wellavan.lightapp.deptmanager.api;

import com.wellavan.compons.model.Option;

public class ApiResponse extends Option {
	
	public int resultCode = 0;
	protected boolean success = true;
	protected boolean networkError = false;
	
	public ApiResponse(int code) {
		super(code);
	}
}
