/*
 * Base response type that starts with succeeded true, errorCode 0 and networkError false.
 */
package com.wellavan.lightapp.kehu.net;

import com.wellavan.compons.model.Option;

public class CmResponse extends Option{
	protected boolean succeeded;// 是否成功
	protected boolean networkError = false;//网络错误
	public int errorCode = 0;

	public CmResponse(int t) {
		super(t);
		succeeded = true;
	}
}
