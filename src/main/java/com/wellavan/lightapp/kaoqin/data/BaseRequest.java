/*
 * Its code, passed to BaseInfo, selects the response class in createResponse.
 */
package com.wellavan.lightapp.kaoqin.data;

import com.wellavan.compons.model.BaseInfo;

public class BaseRequest extends BaseInfo{
	public BaseRequest(int code){
		super(code);
	}
}
