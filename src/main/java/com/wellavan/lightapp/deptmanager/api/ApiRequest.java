/*
 * Base type of every request: a BaseInfo built with the request code that ApiDispatcher switches
 * on.
 */
package com.wellavan.lightapp.deptmanager.api;

import com.wellavan.compons.model.BaseInfo;

public class ApiRequest extends BaseInfo {
	
	public ApiRequest(int code) {
		super(code);
	}
}
