package com.wellavan.lightapp.dms.caigouruku.inhouse;

import com.wellavan.compons.model.BaseInfo;

/**
 * 请求接口基类.
 */
public class ApiRequest extends BaseInfo {
	/**
	 * 构造函数.
	 * @param iCode		标识码
	 */
	public ApiRequest(int iCode) {
		// The code chooses the response type in PurchaseInHouseApi.createResponse.
		super(iCode);
	}
}
