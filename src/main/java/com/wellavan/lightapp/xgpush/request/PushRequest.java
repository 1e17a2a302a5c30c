/*
 * Request base type that passes its numeric code to BaseInfo; PushHelper uses that code to pick
 * the URL and the response type.
 */
package com.wellavan.lightapp.xgpush.request;

import com.wellavan.compons.model.BaseInfo;

public class PushRequest extends BaseInfo {
	public PushRequest(int code){
		super(code);
	}
}
