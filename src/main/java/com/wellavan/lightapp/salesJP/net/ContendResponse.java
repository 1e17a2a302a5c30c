/*
 * Option-based response with an errorCode that ContendRequestHelper sets on failure.
 */
package com.wellavan.lightapp.salesJP.net;

import com.wellavan.compons.model.Option;

public class ContendResponse extends Option{
	public int errorCode = 0;

	public ContendResponse(int cmd){
		super(cmd);
	}
}
