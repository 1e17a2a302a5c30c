package com.wellavan.lightapp.kehu.api.request;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * The dealers of the given ids (comma separated), for the recently chosen dealers; reply type
 * 23, a CustomerSearchResponse.
 */
public class DealerListRequest extends CmRequest {

	public DealerListRequest(String authCode, String ids) {
		super(23);
		url = "/app/customer_visit/cm/client/v1/queryCmInfoByIds.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		params.put("condition.ids", ids == null ? "" : ids);
	}
}
