/*
 * Base type for the sent-order requests; each subclass passes its numeric code to BaseInfo.
 */
package com.wellavan.lightapp.dms.huidanqueren.request;

import com.wellavan.compons.model.BaseInfo;

public class ReceiptConfirmRequest extends BaseInfo {

	public ReceiptConfirmRequest(int code) {
		super(code);
	}
}
