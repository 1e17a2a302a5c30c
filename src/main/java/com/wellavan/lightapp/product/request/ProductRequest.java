/*
 * Base product request, tagged with the command code that ProductRequestHelper switches on to
 * build its response.
 */
package com.wellavan.lightapp.product.request;

import com.wellavan.compons.model.BaseInfo;

public class ProductRequest extends BaseInfo {
	
	/**
	 * 构造函数，用于构造命令对象
	 * 
	 * @param code 命令类型
	 */
	public ProductRequest(int code) {
		super(code);
	}
	
}
