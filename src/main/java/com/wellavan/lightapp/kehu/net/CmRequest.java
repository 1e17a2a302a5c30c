/*
 * Base request type sent through RequestFactory; the int given at construction goes to BaseInfo.
 */
package com.wellavan.lightapp.kehu.net;

import com.wellavan.compons.model.BaseInfo;

public class CmRequest extends BaseInfo{
	public CmRequest(int i) {
		super(i);
	}
}
