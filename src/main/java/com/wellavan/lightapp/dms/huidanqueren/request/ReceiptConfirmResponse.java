/*
 * Base response type whose resultCode stays 0 unless RequestSender records a failure code.
 */
package com.wellavan.lightapp.dms.huidanqueren.request;

import com.wellavan.compons.model.Option;

public class ReceiptConfirmResponse extends Option {

	public int resultCode = 0;
	
	public ReceiptConfirmResponse(int code){
		super(code);
	}
}
