/*
 * Base reply for return-goods calls; errorCode starts at 0, and ReturnReportApi.send writes its
 * failure codes into it.
 */
package com.wellavan.lightapp.returngoods.request;

import com.wellavan.compons.model.Option;

/**
 * 退货返回数据
 */
public class ReturnResponse extends Option{

	public int errorCode = 0;

	public ReturnResponse(int code) {
		super(code);
	}
}
