/*
 * Base response type over Option; send sets errorCode on failures, otherwise it stays 0.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse;

import com.wellavan.compons.model.Option;

/**
 * 响应接口基类.
 */
public class ApiResponse extends Option {
	public int errorCode = 0;
	
	/**
	 * 构造函数.
	 * @param iCode		标识码
	 */
	public ApiResponse(int iCode) {
		super(iCode);
	}
}
