package com.wellavan.lightapp.salesJP.net;

import com.wellavan.compons.model.BaseInfo;

/**
 * Request2 is built only from a command code.
 */
public class Request2 extends BaseInfo{

	public Request2(int cmd){
		super(cmd);
	}
}
