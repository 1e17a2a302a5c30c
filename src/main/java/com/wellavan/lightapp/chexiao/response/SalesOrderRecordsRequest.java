/*
 * Sets up a form-encoded request to a v2 records action path and copies all entries of the
 * caller's map into the form parameters after setting the auth-code header.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;
import java.util.HashMap;

public class SalesOrderRecordsRequest extends ChexiaoRequest {

	public SalesOrderRecordsRequest(String authCode, HashMap<String, String> params) {
		super(12);

		path = "/app/esss/carsale/client/v2/huoQuXiaoShouDanRecords.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// this.params is needed because the constructor argument has the same name. The argument
		// must be non-null, since it reaches putAll with no check.
		this.params.putAll(params);
	}

}
