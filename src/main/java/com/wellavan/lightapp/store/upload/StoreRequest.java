/*
 * Base for store requests; the int code names the request type and selects the response class in
 * StoreReportHelper.createResponse.
 */
package com.wellavan.lightapp.store.upload;

import com.wellavan.compons.model.BaseInfo;

public class StoreRequest extends BaseInfo {

	public StoreRequest(int code) {
		super(code);
	}
}
