package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class CustomerQueryRequest extends CmRequest {

	public CustomerQueryRequest(String authCode, HashMap<String, String> params) {
		super(1 << 4 | 1 << 2 | 1 << 0);
		url = "/app/cm/client/query.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		this.params.putAll(params);
		// The check runs after putAll so it sees the caller's keys; e.g. {dms_trade_type:"a",
		// tradeType:"b"} is sent with only dms_trade_type.
		if (this.params.containsKey("dms_trade_type")) {
			// 当此参数存在时去除 tradeType 参数字段 
			this.params.remove("tradeType");
		}
	}

}
