package com.wellavan.lightapp.salesJP.net;

import com.wellavan.compons.model.Option;

/**
 * errorCode stays 0 on success.
 */
public class Response2 extends Option{
	public int errorCode = 0;

	public Response2(int cmd){
		super(cmd);
	}
}
