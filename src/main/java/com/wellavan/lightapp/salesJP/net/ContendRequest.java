package com.wellavan.lightapp.salesJP.net;

import com.wellavan.compons.model.BaseInfo;

/**
 * ContendRequest is built only from a command code.
 */
public class ContendRequest extends BaseInfo{

	public ContendRequest(int cmd){
		super(cmd);
	}
}
