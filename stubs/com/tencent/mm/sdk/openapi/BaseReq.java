/* Stand-in for the old WeChat SDK: a request sent to WeChat. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
