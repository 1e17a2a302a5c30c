/*
 * Carries a return-goods request whose code selects the response type in ReturnReportApi.
 */
package com.wellavan.lightapp.returngoods.request;

import com.wellavan.compons.model.BaseInfo;

/**
 * 退货请求数据
 */
public class ReturnRequest extends BaseInfo{

	public ReturnRequest(int code) {
		super(code);
	}
	
}
