/*
 * Base for parsed store replies; resultCode stays 0 unless StoreReportHelper.sendRequest sets
 * 1001, 1002, 1004 or 1005 on failure.
 */
package com.wellavan.lightapp.store.upload;

import com.wellavan.compons.model.Option;

public class StoreResponse extends Option {

	public StoreResponse(int code) {
		super(code);
	}

	public int resultCode = 0;

}
