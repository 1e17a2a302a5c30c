package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Lists small trading areas. The flag value is 32+8+4+2+1 = 47, which is the large-area value plus
 * bit 0.
 */
public class TradingAreaSmallListRequest extends CmRequest {

	public TradingAreaSmallListRequest(String authCode, HashMap<String, String> params) {
		super(1 << 5 | 1 << 3 | 1 << 2 | 1 << 1 | 1 << 0);
		url = "/app/cm/v2/tradingarea/listAllSmallForClient.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// Caller parameters are passed through without any filtering.
		this.params.putAll(params);
	}
	
}
