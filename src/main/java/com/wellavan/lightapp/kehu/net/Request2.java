package com.wellavan.lightapp.kehu.net;

import com.wellavan.compons.model.BaseInfo;

/**
 * Request base type; the int passed in is the type that selects the response class.
 */
public class Request2 extends BaseInfo{
	public Request2(int i) {
		super(i);
	}
}
