/*
 * Sets up a form-encoded request to a v2 action path and copies all entries of the caller's map
 * into the form parameters after setting the auth-code header.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;
import java.util.HashMap;

public class SingleVoucherRewardRequest extends ChexiaoRequest {

	public SingleVoucherRewardRequest(String authCode,
			HashMap<String, String> params) {
		super(18);

		path = "/app/esss/carsale/client/v2/huoQuDanTiaoJiangJuan.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// this.params refers to the field, since the argument has the same name. A null argument
		// is not guarded against before putAll.
		this.params.putAll(params);
	}

}
